// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.data.quiz;

/**
 * One yes/no question of a quiz; questions sort by id.
 */
public class QuizQuestion implements Comparable<QuizQuestion> {

    private int id;
    private String question;

    public QuizQuestion(int id, String question) {
        this.id = id;
        this.question = question;
    }

    public int getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    @Override
    public int compareTo(QuizQuestion other) {
        return id < other.id ? -1 : (id == other.id ? 0 : 1);
    }
}
