/*
 * Holds one generated question: its text, correct answer, wrong answers, a time in seconds and its
 * difficulty; there are no setters.
 */
package br.eti.erickcouto.numerical;

import java.util.Set;

public class Problem {
    private String question;
    private Integer rightAnswer;
    /**
     * As a set, it cannot hold the same wrong answer twice.
     */
    private Set<Integer> wrongAnswers;
    private Integer timeInSeconds;
    private EDifficulty difficulty;

    public Problem(String question, Integer rightAnswer, Set<Integer> wrongAnswers, Integer timeInSeconds, EDifficulty difficulty) {
        this.question = question;
        this.rightAnswer = rightAnswer;
        // The set is stored as passed, so later changes by the caller show through the getter.
        this.wrongAnswers = wrongAnswers;
        this.timeInSeconds = timeInSeconds;
        this.difficulty = difficulty;
    }

    public String getQuestion() {
        return question;
    }

    public Integer getRightAnswer() {
        return rightAnswer;
    }

    public Set<Integer> getWrongAnswers() {
        return wrongAnswers;
    }

    public Integer getTimeInSeconds() {
        return timeInSeconds;
    }

    public EDifficulty getDifficulty() {
        return difficulty;
    }
}
