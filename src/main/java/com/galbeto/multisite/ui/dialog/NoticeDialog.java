package com.galbeto.multisite.ui.dialog;

/**
 * Plain message dialog with one positive button.
 */
public class NoticeDialog extends MessageDialog {
}
