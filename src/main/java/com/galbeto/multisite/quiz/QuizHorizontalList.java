/*
 * Horizontal, two-per-screen list of another user's quizzes with a dot page indicator beneath it.
 * loadQuizzes records the user id and requests the quizzes, and the list listens for the reply
 * only while attached to a window. onMsServerAction keeps the active, matched quizzes, fills in
 * their questions from QuizManager's cache, and installs a new adapter. The view stays hidden
 * until a reply leaves at least one quiz.
 */
package com.galbeto.multisite.quiz;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.DimenIds;
import com.galbeto.multisite.DrawableRes2;
import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.ViewIds;
import com.galbeto.multisite.manager.MultisiteNetworkManager;
import com.galbeto.multisite.payment.ui.decorators.SpacingItemDecoration;

import java.util.Iterator;
import java.util.List;

import tn.multisite.api.actions.quiz.GetQuizesMsAction;
import tn.multisite.api.data.quiz.Quiz;

public class QuizHorizontalList extends LinearLayout
{
	private MultisiteNetworkManager	actionManager;
	private QuizManager quizManager;

	private String				userId;

	RecyclerView				recyclerView;

	private LinearLayoutManager	layoutManager;

	private int					itemSpacing;
	private int					itemWidth;

	QuizPageIndicator			pageIndicator;

	public QuizHorizontalList(final Context context)
	{
		super(context);

		init();
	}

	public QuizHorizontalList(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);

		init();
	}

	public QuizHorizontalList(final Context context, final AttributeSet attrs, final int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);

		init();
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();

		// Registration is tied to the window lifetime, so a reply that arrives while the view is
		// detached is not delivered to it.
		actionManager.registerServerAction(this, GetQuizesMsAction.class);
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();

		actionManager.unregisterMsActions(this);
	}

	private void init()
	{
		DatingApplicationMS application = (DatingApplicationMS) getContext().getApplicationContext();
		actionManager = application.getNetworkManager();
		quizManager = application.getQuizManager();

		inflate(getContext(), LayoutResources.quiz_list, this);

		itemSpacing = getResources().getDimensionPixelOffset(DimenIds.Quiz_Widget_List_Spacing);
		int listPadding = getResources().getDimensionPixelOffset(DimenIds.Quiz_List_Margin);
		// Worked example: a 1080px screen, 24px side padding, 16px spacing and 20px list padding
		// give 1080 - 48 - 16 - 40 = 976px, so each item gets 488px.
		int availableWidth = getResources().getDisplayMetrics().widthPixels - getResources().getDimensionPixelOffset
				(DimenIds.BnProfile_Tablet_Padding_Side) * 2 - itemSpacing - listPadding * 2;
		//two items share the available width
		itemWidth = availableWidth / 2;

		layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);

		recyclerView = (RecyclerView) findViewById(ViewIds.quiz_list);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setHasFixedSize(true);
		recyclerView.addItemDecoration(new SpacingItemDecoration(itemSpacing));

		pageIndicator =  (QuizPageIndicator) findViewById(ViewIds.quiz_page_indicator);
		pageIndicator.setRecyclerView(recyclerView);
		pageIndicator.setDotDrawable(DrawableRes2.quiz_page_indicator_bg);
		pageIndicator.setDotSize(DimenIds.Quiz_List_PageIndicator_Size);
		pageIndicator.setDotSpacing(DimenIds.Quiz_List_PageIndicator_Spacing);

		// Hidden until a server reply supplies quizzes to show.
		setVisibility(View.GONE);
	}

	/**
	 * Failed replies, empty data and replies for a user other than the one last passed to
	 * loadQuizzes are ignored, leaving the current list untouched.
	 */
	public void onMsServerAction(GetQuizesMsAction action)
	{
		if(action.isSuccess() && action.getResponse().getData() != null && !action.getResponse().getData().isEmpty()
				&& userId != null && userId.equals(action.getUserId()))
		{
			List<Quiz> response = action.getResponse().getData();

			Iterator<Quiz> it = response.iterator();
			// The iterator is used so quizzes can be removed in place without a
			// ConcurrentModificationException; only active quizzes with a matching percent other
			// than -1 survive, each taking its questions from the QuizManager entry with the same
			// id.
			while(it.hasNext()) {
				Quiz q = it.next();

				if(q.isActive() && q.getMatchingPercent() != -1)
					q.setQuestions(quizManager.getQuiz(q.getId()).getQuestions());
				else
					it.remove();
			}

			if(response == null || response.isEmpty())
				setVisibility(View.GONE);
			else
				setVisibility(View.VISIBLE);

			// Each accepted reply replaces the adapter, and items are sized to itemWidth so two
			// fit side by side.
			recyclerView.setAdapter(new QuizListAdapter(getContext(), userId, response, itemWidth));
			recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new QuizListLayoutListener(this));
		}
	}

	public void loadQuizzes(String userId)
	{
		// The id is stored before the request goes out, because the reply handler compares against
		// it.
		this.userId = userId;
		actionManager.getQuizesForIds((List<Integer>) null, userId, true, false, false);
	}
}
