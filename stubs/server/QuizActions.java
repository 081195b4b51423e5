// Stand-in for the app's API server (the maker's server can't be had), written from the app's calls
// (QuizManager, QuizFragment, QuizWidget, QuizHorizontalList, QuizInvitesFragment): the quiz actions
// of POST /multisite/<Action>. The quizzes and their yes/no questions come from the data file
// quizzes.json shipped beside this class.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import server.AppServer.Action;
import server.AppServer.Call;
import server.AppServer.Failure;
import server.Store.Member;

class QuizActions {

    /** A quiz of the data file. */
    static final class QuizData {
        final int id;
        final String title;
        final String picture;
        final String pictureBackground;
        final boolean active;
        /** Question id to text, in the file's order. */
        final Map<Integer, String> questions = new LinkedHashMap<>();

        QuizData(int id, String title, String picture, String pictureBackground, boolean active) {
            this.id = id;
            this.title = title;
            this.picture = picture;
            this.pictureBackground = pictureBackground;
            this.active = active;
        }
    }

    private final AppServer server;
    private final Store store;
    private final MultisiteActions multisite;
    private final Map<Integer, QuizData> quizzes;

    QuizActions(AppServer server, MultisiteActions multisite) {
        this.server = server;
        this.store = server.getStore();
        this.multisite = multisite;
        this.quizzes = load();
    }

    /** The quiz's picture background ("#RRGGBB"); null for an unknown quiz. */
    String backgroundOf(int quizId) {
        QuizData quiz = quizzes.get(quizId);
        return quiz == null ? null : quiz.pictureBackground;
    }

    void register(Map<String, Action> actions) {
        actions.put("IsQuizEnabledMsAction", this::isEnabled);
        actions.put("GetQuizesMsAction", this::quizzes);
        actions.put("GetQuizQuestionsMsAction", this::questions);
        actions.put("SaveQuizAnswersMsAction", this::saveAnswers);
        actions.put("RemoveQuizAnswersMsAction", this::removeAnswers);
        actions.put("GetQuizMatchingPercentMsAction", this::matchingPercent);
        actions.put("SendQuizInviteMsAction", this::sendInvite);
        actions.put("GetQuizInvites", this::invites);
    }

    /**
     * The data file: quizzes.json on the class path beside this class, else the file named by the
     * system property server.quizzes, else stubs/server/quizzes.json under the working directory.
     */
    private static Map<Integer, QuizData> load() {
        Map<Integer, QuizData> loaded = new LinkedHashMap<>();
        InputStream in = QuizActions.class.getResourceAsStream("quizzes.json");
        try {
            if (in == null) {
                File file = new File(System.getProperty("server.quizzes", "stubs/server/quizzes.json"));
                if (!file.isFile()) {
                    return loaded;
                }
                in = new FileInputStream(file);
            }
            JsonArray array = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonArray();
            for (JsonElement element : array) {
                JsonObject object = element.getAsJsonObject();
                QuizData quiz = new QuizData(object.get("id").getAsInt(), MultisiteActions.string(object, "title"),
                        MultisiteActions.string(object, "picture"), MultisiteActions.string(object, "pictureBackground"),
                        !object.has("active") || object.get("active").getAsBoolean());
                for (JsonElement question : object.getAsJsonArray("questions")) {
                    JsonObject q = question.getAsJsonObject();
                    quiz.questions.put(q.get("id").getAsInt(), q.get("question").getAsString());
                }
                loaded.put(quiz.id, quiz);
            }
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("quizzes.json cannot be read", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // nothing more to read
                }
            }
        }
        return loaded;
    }

    /** Enabled while the server holds an active quiz. */
    private Object isEnabled(Call c) throws Failure {
        c.requireMember();
        boolean enabled = false;
        for (QuizData quiz : quizzes.values()) {
            enabled |= quiz.active;
        }
        JsonObject data = new JsonObject();
        data.addProperty("enabled", enabled);
        return data;
    }

    /**
     * The quizzes (those of "ids", else all) with the own answers, and for another member (userId)
     * that member's answers, the matching percent of the two (0 while not both answered), whether
     * an invite can be sent (he has not answered) and whether it was. Questions come only when
     * asked for ("withQuestions").
     */
    private Object quizzes(Call c) throws Failure {
        Member me = c.requireMember();
        String userId = c.string("userId");
        Member other = userId == null ? null : store.getMember(userId);
        if (other == me) {
            other = null;
        }
        if (userId != null && other == null && !userId.equals(me.id)) {
            throw new Failure("user_not_found");
        }
        List<Integer> ids = new ArrayList<>();
        JsonArray wanted = c.array("ids");
        if (wanted != null) {
            for (JsonElement id : wanted) {
                ids.add(id.getAsInt());
            }
        } else {
            ids.addAll(quizzes.keySet());
        }
        boolean withAnswers = c.bool("withAnswers");
        boolean withQuestions = c.bool("withQuestions");
        JsonArray list = new JsonArray();
        for (Integer id : ids) {
            QuizData quiz = quizzes.get(id);
            if (quiz != null) {
                list.add(quiz(quiz, me, other, withAnswers, withQuestions, c));
            }
        }
        return list;
    }

    JsonObject quiz(QuizData quiz, Member me, Member other, boolean withAnswers, boolean withQuestions, Call c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", quiz.id);
        o.addProperty("title", quiz.title);
        o.addProperty("pictureUrl", quiz.picture == null ? null : c.baseUrl + quiz.picture);
        o.addProperty("pictureBackground", quiz.pictureBackground);
        o.addProperty("active", quiz.active);
        o.addProperty("questionCount", quiz.questions.size());
        if (withQuestions) {
            JsonArray questions = new JsonArray();
            for (Map.Entry<Integer, String> entry : quiz.questions.entrySet()) {
                JsonObject question = new JsonObject();
                question.addProperty("id", entry.getKey());
                question.addProperty("question", entry.getValue());
                questions.add(question);
            }
            o.add("questions", questions);
        }
        Map<Integer, Integer> own = answers(me, quiz.id);
        o.add("answers", server.gson().toJsonTree(withAnswers ? own : Collections.emptyMap()));
        if (other != null) {
            Map<Integer, Integer> theirs = answers(other, quiz.id);
            o.add("userAnswers", server.gson().toJsonTree(withAnswers ? theirs : Collections.emptyMap()));
            int percent = matchingPercent(own, theirs);
            o.addProperty("matchingPercent", percent < 0 ? 0 : percent);
            o.addProperty("inviteAvailable", theirs.isEmpty());
            o.addProperty("invited", isInvited(me, other, quiz.id));
        } else {
            // the own quizzes: 0, as -1 marks a quiz the app leaves out of the own profile's list
            o.add("userAnswers", new JsonObject());
            o.addProperty("matchingPercent", 0);
            o.addProperty("inviteAvailable", false);
            o.addProperty("invited", false);
        }
        return o;
    }

    /** Quiz id to (question id to text) for the quizzes asked. */
    private Object questions(Call c) throws Failure {
        c.requireMember();
        JsonObject data = new JsonObject();
        JsonArray ids = c.array("quizIds");
        if (ids != null) {
            for (JsonElement id : ids) {
                QuizData quiz = quizzes.get(id.getAsInt());
                if (quiz != null) {
                    data.add(String.valueOf(quiz.id), server.gson().toJsonTree(quiz.questions));
                }
            }
        }
        return data;
    }

    /** Adds the answers (question id to 1 yes / 0 no) to the member's answers of that quiz. */
    private Object saveAnswers(Call c) throws Failure {
        Member me = c.requireMember();
        QuizData quiz = quiz(c.integer("quizId", -1));
        JsonObject answers = c.object("answers");
        if (answers == null || answers.size() == 0) {
            throw new Failure("invalid_answers");
        }
        Map<Integer, Integer> checked = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : answers.entrySet()) {
            int question = MultisiteActions.parseInt(entry.getKey());
            int answer = entry.getValue().getAsInt();
            if (!quiz.questions.containsKey(question) || (answer != 0 && answer != 1)) {
                throw new Failure("invalid_answers");
            }
            checked.put(question, answer);
        }
        Map<Integer, Integer> stored = me.quizAnswers.get(quiz.id);
        if (stored == null) {
            stored = new LinkedHashMap<>();
            me.quizAnswers.put(quiz.id, stored);
        }
        stored.putAll(checked);
        return null;
    }

    private Object removeAnswers(Call c) throws Failure {
        Member me = c.requireMember();
        me.quizAnswers.remove(quiz(c.integer("quizId", -1)).id);
        return null;
    }

    /** The share of the questions both answered on which they agree, in percent (0 if none). */
    private Object matchingPercent(Call c) throws Failure {
        Member me = c.requireMember();
        Member other = store.getMember(c.string("userId"));
        if (other == null) {
            throw new Failure("user_not_found");
        }
        QuizData quiz = quiz(c.integer("quizId", -1));
        int percent = matchingPercent(answers(me, quiz.id), answers(other, quiz.id));
        JsonObject data = new JsonObject();
        data.addProperty("matchingPercent", percent < 0 ? 0 : percent);
        return data;
    }

    /** One invite per quiz to the member (a repeat is kept once). */
    private Object sendInvite(Call c) throws Failure {
        Member me = c.requireMember();
        Member other = store.getMember(c.string("userId"));
        if (other == null || other == me) {
            throw new Failure("user_not_found");
        }
        if (MultisiteActions.isBlockedEitherWay(me, other)) {
            throw new Failure("user_blocked");
        }
        JsonArray ids = c.array("ids");
        if (ids == null || ids.size() == 0) {
            throw new Failure("invalid_quiz");
        }
        for (JsonElement id : ids) {
            QuizData quiz = quiz(id.getAsInt());
            if (!isInvited(me, other, quiz.id)) {
                store.quizInvites.add(new Store.QuizInvite(me.id, other.id, quiz.id, c.now));
            }
        }
        return null;
    }

    /**
     * The invites the member got (type INCOME), newest first, page "page" (counted from 1, as the
     * app counts) of "size" of them, with the sender and the quiz seen by the member.
     */
    private Object invites(Call c) throws Failure {
        Member me = c.requireMember();
        List<Store.QuizInvite> received = new ArrayList<>();
        for (Store.QuizInvite invite : store.quizInvites) {
            Member sender = store.getMember(invite.senderId);
            if (invite.recipientId.equals(me.id) && sender != null && !MultisiteActions.isBlockedEitherWay(me, sender)) {
                received.add(invite);
            }
        }
        Collections.reverse(received);
        int size = c.integer("size", 20);
        int offset = Math.max(0, (c.integer("page", 1) - 1) * size);
        JsonArray list = new JsonArray();
        for (int i = offset; i < received.size() && (size <= 0 || i < offset + size); i++) {
            Store.QuizInvite invite = received.get(i);
            Member sender = store.getMember(invite.senderId);
            JsonObject o = new JsonObject();
            o.add("user", multisite.user(sender, me, c));
            o.add("quizData", quiz(quizzes.get(invite.quizId), me, sender, true, false, c));
            o.addProperty("createdDate", invite.time / 1000);
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("invites", list);
        data.addProperty("totalCount", received.size());
        return data;
    }

    private QuizData quiz(int id) throws Failure {
        QuizData quiz = quizzes.get(id);
        if (quiz == null) {
            throw new Failure("invalid_quiz");
        }
        return quiz;
    }

    private boolean isInvited(Member sender, Member recipient, int quizId) {
        for (Store.QuizInvite invite : store.quizInvites) {
            if (invite.senderId.equals(sender.id) && invite.recipientId.equals(recipient.id) && invite.quizId == quizId) {
                return true;
            }
        }
        return false;
    }

    private static Map<Integer, Integer> answers(Member member, int quizId) {
        Map<Integer, Integer> answers = member.quizAnswers.get(quizId);
        return answers == null ? Collections.<Integer, Integer>emptyMap() : answers;
    }

    /** Agreeing answers of the questions both answered, in percent rounded; -1 if they share none. */
    static int matchingPercent(Map<Integer, Integer> a, Map<Integer, Integer> b) {
        int common = 0;
        int same = 0;
        for (Map.Entry<Integer, Integer> entry : a.entrySet()) {
            Integer other = b.get(entry.getKey());
            if (other != null) {
                common++;
                if (other.equals(entry.getValue())) {
                    same++;
                }
            }
        }
        return common == 0 ? -1 : Math.round(same * 100f / common);
    }

    /** The same over all quizzes both answered; -1 if none (a member's profile shows it). */
    static int overallMatchingPercent(Member a, Member b) {
        Map<Integer, Integer> left = new LinkedHashMap<>();
        Map<Integer, Integer> right = new LinkedHashMap<>();
        Set<Integer> quizIds = new HashSet<>(a.quizAnswers.keySet());
        quizIds.retainAll(b.quizAnswers.keySet());
        for (Integer quizId : quizIds) {
            left.putAll(a.quizAnswers.get(quizId));
            right.putAll(b.quizAnswers.get(quizId));
        }
        return matchingPercent(left, right);
    }
}
