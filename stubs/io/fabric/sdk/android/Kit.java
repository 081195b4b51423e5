// Stand-in for Fabric (io.fabric.sdk.android.Kit), which can't be had here.
package io.fabric.sdk.android;

public abstract class Kit<Result> {
}
