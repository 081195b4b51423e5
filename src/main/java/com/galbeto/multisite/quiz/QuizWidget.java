package com.galbeto.multisite.quiz;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.support.annotation.ColorRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeto.multisite.DimenIds;
import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.ResourceIds;
import com.galbeto.multisite.StringResourceIds;
import com.galbeto.multisite.ViewIds;
import com.galbeto.multisite.manager.MultisiteNetworkManager;
import com.galbeto.multisite.ui.FragmentMediator;
import com.galbeto.multisite.ui.dialog.DialogCallback;
import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.manager.EmojiImageLoader;

import java.util.Collections;

import tn.multisite.api.actions.quiz.SendQuizInviteMsAction;
import tn.multisite.api.data.quiz.Quiz;

/**
 * The widget that is shown for Quiz items. Depending on the quiz state (other user has
 * started it or not), displays different content
 */
public class QuizWidget extends FrameLayout
{
	/*UI*/
	private View rootView;

	private ImageView pictureView;

	private TextView titleView;

	private TextView actionView;

	private TextView invitationView;

	/*LOGIC*/
	DatingApplication application;

	FragmentMediator fragmentMediator;

	private MultisiteNetworkManager msActionManager;

	private EmojiImageLoader imageLoader;

	Quiz quiz;

	String userId;

	QuizAnswerState answerState;

	boolean isOwnQuiz;

	//called when user presses the widget to view the Answers page.
	private OnClickListener showAnswersListener = new QuizWidgetClickListener(this);

	//called when user touches the invite button
	private OnClickListener inviteListener = new QuizTakeDialogListener(this);

	//callback for the take quiz dialog
	DialogCallback dialogCallback = new QuizWidgetDialogCallback(this);

	//widget size => height + width
	private int widgetSize;

	/**
	 * The width is used as both width and height, so the widget is square.
	 */
	public QuizWidget(final Context context, int width)
	{
		super(context);

		widgetSize = width;
		init();
	}

	public QuizWidget(final Context context)
	{
		super(context);

		widgetSize = getResources().getDimensionPixelSize(DimenIds.Quiz_Widget_Size);
		init();
	}

	public QuizWidget(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);

		widgetSize = getResources().getDimensionPixelSize(DimenIds.Quiz_Widget_Size);
		init();
	}

	public QuizWidget(final Context context, final AttributeSet attrs, final int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);

		widgetSize = getResources().getDimensionPixelSize(DimenIds.Quiz_Widget_Size);
		init();
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();

		msActionManager.registerServerAction(this, SendQuizInviteMsAction.class);
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();

		msActionManager.unregisterMsActions(this);
	}

	private void init()
	{
		//load references
		application = (DatingApplication) getContext().getApplicationContext();
		msActionManager = (MultisiteNetworkManager) application.getNetworkManager();
		imageLoader = application.getEmojiImageLoader();
		fragmentMediator = (FragmentMediator) application.getFragmentMediator();

		//load layout
		inflate(getContext(), LayoutResources.quiz_widget, this);

		rootView = findViewById(ViewIds.quiz_root);

		// The root is resized after inflation, so every constructor yields a widgetSize square.
		ViewGroup.LayoutParams lp = rootView.getLayoutParams();
		lp.height = widgetSize; //modify widget height
		lp.width = widgetSize;  //modify widget width
		rootView.setLayoutParams(lp);

		pictureView = (ImageView) findViewById(ViewIds.quiz_image);
		titleView = (TextView) findViewById(ViewIds.quiz_title);
		invitationView = (TextView) findViewById(ViewIds.quiz_invitation);
		actionView = (TextView) findViewById(ViewIds.quiz_action);

		setOnClickListener(showAnswersListener);
	}

	final void sendInvite()
	{
		// Sends one quiz id for the bound user; the result comes back through onMsServerAction.
		msActionManager.sendQuizInvite(Collections.singletonList(quiz.getId()), userId);
	}

	//bind the quiz to the view. The bind the user for whom the quiz is linked (ex. Quiz 2 of Alice)
	public void bindQuiz(final String userId, final Quiz quiz)
	{
		this.quiz = quiz;
		this.userId = userId;
		// hasAnswers maps to the YOU side of QuizAnswerState and hasUserAnswers to the USER side.
		this.isOwnQuiz = application.getUserManager().isCurrentUser(userId);

		//check the quiz state between the session user and the quiz user
		if(this.quiz.hasAnswers() && this.quiz.hasUserAnswers())
			this.answerState = QuizAnswerState.BOTH;
		else if(this.quiz.hasAnswers() && !this.quiz.hasUserAnswers())
			this.answerState = QuizAnswerState.ONLY_YOU;
		else if(!this.quiz.hasAnswers() && this.quiz.hasUserAnswers())
			this.answerState = QuizAnswerState.ONLY_USER;
		else
			this.answerState = QuizAnswerState.BOTH_NOT; //neither has started

		//set the image
		imageLoader.loadImageInto(quiz.getPictureUrl(), pictureView);

		//build the bottom band title:
		String tmpTitle = quiz.getTitle();

		//build the title depending on the quiz state
		if(isOwnQuiz) { //quiz for user => display answer count
			// E.g. "Travel 3/10".
			tmpTitle += " " + quiz.getAnswersCount() + "/" + quiz.getQuestionCount();

			//check if the user hasn't started from this quiz
			if(quiz.getAnswersCount() == 0) {
				// The action button is shown only before the first answer; once answered, the main
				// style hides it.
				actionView.setText(StringResourceIds.quiz_take);
				tintBackground(actionView, ResourceIds.Quiz_Widget_Action_Bg);

				applySecondaryStyle();
			} else {
				applyMainStyle();
			}

			// getPictureBackground must be a string Color.parseColor accepts, such as "#RRGGBB";
			// otherwise it throws IllegalArgumentException.
			tintDrawable(rootView, Color.parseColor(quiz.getPictureBackground()));
		} else {
			//build quiz title as "title 45%"
			tmpTitle += " " + this.quiz.getMatchingPercent() + "%";

			//check which title style must be shown
			if(this.answerState == QuizAnswerState.BOTH || (this.answerState == QuizAnswerState.ONLY_YOU && (!this
					.quiz.isInviteAvailable() || this.quiz.isInvited()))) {
				// The main style hides the action when both answered, or when only you answered
				// and no invite can or needs to be sent.
				applyMainStyle();
			} else {
				applySecondaryStyle();
			}

			//check which state must be shown on the bottom button
			if((this.answerState == QuizAnswerState.ONLY_YOU || this.answerState == QuizAnswerState.BOTH_NOT) && this
					.quiz.isInviteAvailable() && !this.quiz.isInvited()) {
				// Invite is offered while the bound user hasn't answered, inviting is available
				// and no invite was sent yet.
				actionView.setText(StringResourceIds.quiz_invite);
				actionView.setOnClickListener(inviteListener);
			} else if(this.answerState == QuizAnswerState.ONLY_USER || this.answerState == QuizAnswerState.BOTH_NOT) {
				// Take is offered while the session user hasn't answered. States matching neither
				// branch keep the previous text and listener, but exactly those states took the
				// main style above, so the action is hidden.
				actionView.setText(StringResourceIds.quiz_take);
				actionView.setOnClickListener(showAnswersListener);
			}

			//depending on the action change button tint
			if(this.answerState == QuizAnswerState.BOTH_NOT) {
				// Neither has answered: the root gets a grayed background instead of the picture
				// color, and the image is desaturated.
				tintBackground(actionView, ResourceIds.Quiz_Widget_Action_NoAnswers_Bg);
				titleView.setTextColor(getResources().getColor(ResourceIds.Quiz_Widget_Action_Inactive_Text));
				tintBackground(rootView, ResourceIds.Quiz_Widget_Grayed_Bg);

				grayOut(); //gray out the image
			} else {
				tintBackground(actionView, ResourceIds.Quiz_Widget_Action_Bg);
				titleView.setTextColor(getResources().getColor(ResourceIds.Quiz_Widget_Text));
				tintDrawable(rootView, Color.parseColor(this.quiz.getPictureBackground()));

				// A widget may be bound again, so a grayscale left by an earlier BOTH_NOT bind
				// must be undone.
				clearGrayscale(); //clear previous gray outs
			}

			//display invitation header
			invitationView.setVisibility(this.quiz.isInvited() ? View.VISIBLE : View.INVISIBLE);
		}

		//set the title text (containing the score or%)
		titleView.setText(tmpTitle);
	}

	//show the action button and apply the secondary title style
	private void applySecondaryStyle()
	{
		actionView.setVisibility(View.VISIBLE);
		int size = getResources().getDimensionPixelSize(DimenIds.Quiz_Widget_Text_Secondary_Size);
		int height = getResources().getDimensionPixelSize(DimenIds.Quiz_Widget_Text_Secondary_Height);

		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		titleView.setHeight(height);
	}

	//hide the action button and apply the main title style
	private void applyMainStyle()
	{
		actionView.setVisibility(View.GONE);
		int size = getResources().getDimensionPixelSize(DimenIds.Quiz_Widget_Text_Main_Size);
		int height = getResources().getDimensionPixelSize(DimenIds.Quiz_Widget_Text_Main_Height);

		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		titleView.setHeight(height);
	}

	//when the invite is sent to the server
	public void onMsServerAction(SendQuizInviteMsAction action)
	{
		// Every attached widget receives invite responses, so each one checks the ids against its
		// own quiz. Own quizzes are never marked invited.
		if(action.isSuccess() && !isOwnQuiz) {
			for(Integer id : action.getIds()) {
				//found the quiz to show the invitation
				if(quiz.getId() == id) {
					//show invitation and change band text style
					quiz.setInvited(true);
					invitationView.setVisibility(View.VISIBLE);
					applyMainStyle();
				}
			}
		}
	}

	//change the tint of the view based on a color resource
	private void tintBackground(View v, @ColorRes int color)
	{
		// Views without a background are skipped.
		if(v.getBackground() != null) {
			tintDrawable(v, getResources().getColor(color));
		}
	}

	//get the background and set the new tint
	private void tintDrawable(View v, int color)
	{
		// Only shape, gradient and color drawables are recolored, in place; other types keep their
		// color.
		Drawable background = v.getBackground();

		if(background != null) {
			background = background.mutate();
			if(background instanceof ShapeDrawable) {
				((ShapeDrawable) background).getPaint()
				                            .setColor(color);
			} else if(background instanceof GradientDrawable) {
				((GradientDrawable) background).setColor(color);
			} else if(background instanceof ColorDrawable) {
				((ColorDrawable) background).setColor(color);
			}
		}
	}

	//readable way to gray-out this widget
	private void grayOut()
	{
		ColorMatrix matrix = new ColorMatrix();
		// Saturation 0 turns the image grayscale.
		matrix.setSaturation(0);
		ColorMatrixColorFilter cf = new ColorMatrixColorFilter(matrix);
		pictureView.setColorFilter(cf);
		// Image alpha is on a 0-255 scale; 180 dims the image, and clearGrayscale restores 255.
		pictureView.setAlpha(180);
	}

	//readable way to remove grayscale
	private void clearGrayscale()
	{
		pictureView.setColorFilter(null);
		pictureView.setAlpha(255);
	}
}
