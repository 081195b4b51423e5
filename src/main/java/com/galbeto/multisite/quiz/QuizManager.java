package com.galbeto.multisite.quiz;

import android.content.Context;

import com.galbeto.multisite.BooleanResources;
import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.manager.MultisiteNetworkManager;
import com.galbeto.sdk.events.LogoutEvent;
import com.galbeto.sdk.events.ProfileRefreshEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import tn.multisite.api.actions.quiz.GetQuizQuestionsMsAction;
import tn.multisite.api.actions.quiz.GetQuizesMsAction;
import tn.multisite.api.actions.quiz.IsQuizEnabledMsAction;
import tn.multisite.api.data.quiz.Quiz;
import tn.multisite.api.data.quiz.QuizQuestion;

/**
 * Manager for Quizzes functionality
 * Handles retrieving and updating quiz data.
 */
public class QuizManager
{
	/**
	 * Only the first getInstance call creates it.
	 */
	private static QuizManager instance; //singular instance

	private         boolean                    quizEnabled; //whether quiz is enabled for the current user.
	private final   int                        quizLimit   = 6; //the banner is shown when the counter is a multiple of this
	private         TreeMap<Integer, Quiz>     quizzesById = new TreeMap<>(); //all active quizzes
	private MultisiteNetworkManager msActionManager; //for talking with the server
	private DatingApplicationMS     application;
	private Context                 context;
	private        Random           random      = new Random();

	//constructor
	public QuizManager(final Context context)
	{
		this.context = context;
		application = ((DatingApplicationMS) context.getApplicationContext());
		msActionManager = application.getNetworkManager();

		msActionManager.registerServerAction(this, IsQuizEnabledMsAction.class, GetQuizesMsAction.class,
				GetQuizQuestionsMsAction.class);

		application.getEventBus()
		           .register(this, LogoutEvent.class, ProfileRefreshEvent.class);
		//on profile refresh and logout the quiz state is updated
	}

	//get singular instance
	public static QuizManager getInstance(final Context c)
	{
		// Only the first caller's context is used; contexts passed later are ignored.
		if(instance == null)
			instance = new QuizManager(c);

		return instance;
	}

	//after profile update the quizzes must be reloaded
	public void onEvent(final ProfileRefreshEvent e)
	{
		msActionManager.getQuizesForIds((List<Integer>) null, application.getUserManager()
		                                                .getCurrentUserId(), true, false, false);
	}

	//on logout the quiz data is cleared
	public void onEvent(final LogoutEvent e)
	{
		// Only the cached quizzes are dropped; quizEnabled keeps its value.
		quizzesById.clear();
	}

	//after the server returns the list of active quizzes
	public void onMsServerAction(final GetQuizesMsAction action)
	{
		if(action.isSuccess() && action.getResponse()
		                               .getData() != null && !action.getResponse()
		                                                            .getData()
		                                                            .isEmpty())
		{
			List<Quiz> active = action.getResponse()
			                          .getData();
			// When the response carries no questions, active quizzes are merged into the cache and
			// keep their previously loaded questions. Inactive ones are not added, and cached
			// entries are never removed here. When it does carry questions, the cache is left as
			// is.
			if(!action.isWithQuestions()) { //check whether the server returned the questions
				//keep the old questions if these are already populated and the server
				//hasn't returned new ones
				for(Quiz q : active) {
					Quiz old = quizzesById.get(q.getId());
					if(q.isActive()) {
						if(old != null) q.setQuestions(old.getQuestions());
						quizzesById.put(q.getId(), q);
					}
				}
			}

			// Questions are fetched for every cached id, not only for the ids in this response.
			if(!quizzesById.isEmpty()) {
				//load questions for the quizzes
				ArrayList<Integer> ids = new ArrayList<>(quizzesById.keySet());
				msActionManager.getQuizQuestions(ids);
			}
		}
	}

	//on server returns the questions for the active quizzes
	public void onMsServerAction(final GetQuizQuestionsMsAction action)
	{
		if(action.isSuccess() && action.getResponse()
		                               .getData() != null && !action.getResponse()
		                                                            .getData()
		                                                            .isEmpty())
		{
			HashMap<Integer, HashMap<Integer, String>> questionsByQuiz = action.getResponse()
			                                                                   .getData();
			List<QuizQuestion> toSave;
			// Every cached quiz present in this response gets its questions replaced, looked up by
			// quiz id; the others keep their questions.
			for(Map.Entry<Integer, Quiz> q : quizzesById.entrySet()) {
				if(questionsByQuiz.get(q.getKey()) == null) continue;
				toSave = buildQuestions(questionsByQuiz.get(q.getKey()));
				q.getValue()
				 .setQuestions(toSave);
			}
		}
	}

	//read method
	public Quiz getQuiz(int id)
	{
		// Null when the cache is empty or the id is unknown.
		return quizzesById != null && !quizzesById.isEmpty() ? quizzesById.get(id) : null;
	}

	//help method
	private List<QuizQuestion> buildQuestions(HashMap<Integer, String> questions)
	{
		// Question order follows HashMap iteration, which is unspecified.
		List<QuizQuestion> toReturn = new ArrayList<>();

		for(Map.Entry<Integer, String> m : questions.entrySet()) {
			toReturn.add(new QuizQuestion(m.getKey(), m.getValue()));
		}

		return toReturn;
	}

	//read method
	public Quiz getNextQuiz(int current)
	{
		Quiz toRet;
		if(quizzesById == null) {
			toRet = null;
		} else {
			// Wraps around in ascending id order. With ids 3, 5 and 9, current 5 gives 9, current
			// 9 gives 3, and current 4 gives 5. At least one quiz must be cached, since firstEntry
			// is null on an empty map.
			Map.Entry<Integer, Quiz> next = quizzesById.higherEntry(current);
			if(next == null) //there are no more quizzes after this one => select the first one
				next = quizzesById.firstEntry();

			toRet = next.getValue();
		}

		return toRet;
	}

	//on server is reached to check whether quiz is enabled for the user
	public void onMsServerAction(final IsQuizEnabledMsAction action)
	{
		// quizEnabled is set only here, from the server's flag for the user.
		if(action.isSuccess()) {
			quizEnabled = action.getResponse()
			                    .getData()
			                    .isEnabled();
			if(quizEnabled) {
				//load the quizzes for the user
				msActionManager.getQuizes(action.getUserId(), true, false);
			}
		}
	}

	//read method
	public boolean isEnabled()
	{
		// Both the resource flag and the server's per-user flag must be on.
		return context.getResources()
		              .getBoolean(BooleanResources.Quiz_Enabled) && quizEnabled;
	}

	//read method
	public int getRandomUnansweredQuizId()
	{
		// Expects at least one unanswered quiz (see hasUnansweredQuizzes); Random.nextInt(0)
		// throws on an empty list.
		ArrayList<Integer> unanswered = new ArrayList<>();

		for(int id : quizzesById.keySet()) {
			Quiz q = quizzesById.get(id);
			//if quiz has any unanswered questions then collect the id
			if(q.getAnswersCount() < q.getQuestionCount()) unanswered.add(id);
		}

		return unanswered.get(random.nextInt(unanswered.size()));
	}

	//if the banner must be shown
	public boolean shouldShowBanner()
	{
		int counter = application.getVManager().getLeftMenuBannerShowCounter();
		// Shown on every sixth count: 6, 12 and 18 pass, and 0 is excluded by the counter > 0
		// check.
		return application.getResources()
		                  .getBoolean(BooleanResources.quiz_banners_enabled) && counter > 0 && counter % quizLimit == 0
				&& hasUnansweredQuizzes();
	}

	//if banners are enabled, the own profile quiz banner was not shown yet and there are unanswered quizzes
	public boolean canShowBanner()
	{
		return application.getResources()
		                  .getBoolean(BooleanResources.quiz_banners_enabled) && !application.getVManager().getQuizOwnProfileShown() && hasUnansweredQuizzes();
	}

	//if there are any unanswered quizzes
	public boolean hasUnansweredQuizzes()
	{
		boolean has = false;
		for(int id : quizzesById.keySet()) {
			Quiz q = quizzesById.get(id);
			//if quiz has any unanswered questions
			if(q.getAnswersCount() < q.getQuestionCount()) {
				has = true;
				break;
			}
		}
		return has;
	}
}
