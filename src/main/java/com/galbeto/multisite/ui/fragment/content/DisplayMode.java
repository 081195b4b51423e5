package com.galbeto.multisite.ui.fragment.content;

/**
 * How a list of notifications is shown: normally, or with items marked for deletion.
 */
public enum DisplayMode {
    NORMAL,
    MARK
}
