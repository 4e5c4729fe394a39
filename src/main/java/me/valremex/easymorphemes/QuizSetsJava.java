/*
 * Holds one quiz's name, id, description and quizQuestions text, all as strings that are written
 * and read only through the plain setters and getters below.
 */
package me.valremex.easymorphemes;

public class QuizSetsJava {
    /**
     * These fields are package-private, so code in this package can also reach them directly, and
     * each stays null until its setter runs.
     */
    String quizName, quizId, quizDescription, quizQuestions;

    public String getQuizName() {
        return quizName;
    }

    public void setQuizName(String quizName) {
        this.quizName = quizName;
    }

    public String getQuizId() {
        return quizId;
    }

    public void setQuizId(String quizId) {
        this.quizId = quizId;
    }

    public String getQuizDescription() {
        return quizDescription;
    }

    public void setQuizDescription(String quizDescription) {
        this.quizDescription = quizDescription;
    }

    public String getQuizQuestions() {
        return quizQuestions;
    }

    public void setQuizQuestions(String quizQuestions) {
        this.quizQuestions = quizQuestions;
    }
}
