/*
 * Picks a question type by elapsed seconds and has it build the problem.
 */
package br.eti.erickcouto.numerical;

public class MathGenerator {

    public Problem getQuestion(long secondsFromStart, EDifficulty difficulty) {
        QuestionInterface qi = QuestionFactory.getQuestion(secondsFromStart);

        return qi.generateProblem(difficulty);
    }

}
