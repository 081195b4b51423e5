/*
 * Holds fixed integer identifiers for animation resources, one public constant per animation name,
 * so other code can name an animation by a compile-time constant. The values are all distinct and
 * together fill one unbroken run with no gaps. Because they are static final ints, Java inlines
 * them into the code that uses them, so changing a value only takes effect once that code is
 * recompiled.
 */
package com.galbeto.multisite;

public final class AnimRes {
	public static final int abc_fade_in = 2130968576;
	public static final int abc_fade_out = 2130968577;
	public static final int abc_grow_fade_in_from_bottom = 2130968578;
	public static final int abc_popup_enter = 2130968579;
	public static final int abc_popup_exit = 2130968580;
	public static final int abc_shrink_fade_out_from_bottom = 2130968581;
	public static final int abc_slide_in_bottom = 2130968582;
	public static final int abc_slide_in_top = 2130968583;
	public static final int abc_slide_out_bottom = 2130968584;
	public static final int abc_slide_out_top = 2130968585;
	public static final int design_appbar_state_list_animator = 2130968587;
	public static final int design_bottom_sheet_slide_in = 2130968588;
	public static final int design_bottom_sheet_slide_out = 2130968589;
	public static final int design_fab_in = 2130968590;
	public static final int design_fab_out = 2130968591;
	public static final int design_snackbar_in = 2130968592;
	public static final int design_snackbar_out = 2130968593;
	public static final int show_chat_message = 2130968595;
	public static final int slide_in_right_bn = 2130968598;
	public static final int slide_in_top = 2130968599;
	public static final int slide_out_left = 2130968600;
	public static final int slide_out_left_bn = 2130968601;
	/**
	 * These last five are listed out of numeric order; their values fill the gaps left between the
	 * constants above.
	 */
	public static final int counter_shake = 2130968586;
	public static final int hide_lon_view = 2130968594;
	public static final int show_lon_view = 2130968596;
	public static final int slide_in_left = 2130968597;
	public static final int slide_out_right = 2130968602;
}
