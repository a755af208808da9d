/*
 * Checks the question generators. QuestionFactory picks the operation from a number by 70-wide
 * stages. Each generator, across all five difficulties, must write "a op b" with operands within
 * per-level bounds, carry the correct answer, a time limit per level and one wrong answer per
 * level. answerOf is also used by the board tests to find the right card.
 */
package br.eti.erickcouto.numerical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.eti.erickcouto.numerical.questions.DivisionQuestion;
import br.eti.erickcouto.numerical.questions.MinusQuestion;
import br.eti.erickcouto.numerical.questions.MultiplicationQuestion;
import br.eti.erickcouto.numerical.questions.PlusQuestion;

import org.junit.Test;

public class QuestionsTest {

    @Test
    public void operationFollowsSeventySecondStages() {
        assertTrue(QuestionFactory.getQuestion(0L) instanceof PlusQuestion);
        assertTrue(QuestionFactory.getQuestion(69L) instanceof PlusQuestion);
        assertTrue(QuestionFactory.getQuestion(70L) instanceof MinusQuestion);
        assertTrue(QuestionFactory.getQuestion(140L) instanceof MultiplicationQuestion);
        assertTrue(QuestionFactory.getQuestion(209L) instanceof MultiplicationQuestion);
        // 210 to 279 gives division; from 280 on, only a non-null question is required.
        assertTrue(QuestionFactory.getQuestion(210L) instanceof DivisionQuestion);
        assertTrue(QuestionFactory.getQuestion(279L) instanceof DivisionQuestion);
        for (int i = 0; i < 50; i++) {
            assertTrue(QuestionFactory.getQuestion(280L + i) != null);
        }
        // Stage 150 falls in the multiplication range, which writes " x ".
        assertTrue(new MathGenerator().getQuestion(150, EDifficulty.HARD).getQuestion().contains(" x "));
    }

    /** Works out the answer to a question written as "a op b". */
    static int answerOf(String question) {
        // Splitting on single spaces needs exactly one space around the operator.
        String[] q = question.split(" ");
        int a = Integer.parseInt(q[0]);
        int b = Integer.parseInt(q[2]);
        // Any operator other than +, - or x, such as "÷", falls through to integer division.
        return q[1].equals("+") ? a + b : q[1].equals("-") ? a - b : q[1].equals("x") ? a * b : a / b;
    }

    /**
     * For each difficulty: the time limit, the largest first and second operand, and the answer
     * computed from the two.
     */
    private void check(QuestionInterface generator, int[] seconds, int[] maxFirst, int[] maxSecond, String operator) {
        for (EDifficulty difficulty : EDifficulty.values()) {
            // Levels run from 1 to 5, so d indexes the per-level arrays from 0.
            int d = difficulty.getLevel() - 1;
            // 300 draws per level make a bound that is broken only rarely likely to show up.
            for (int i = 0; i < 300; i++) {
                Problem problem = generator.generateProblem(difficulty);
                String[] q = problem.getQuestion().split(" ");
                int a = Integer.parseInt(q[0]);
                int b = Integer.parseInt(q[2]);
                int right = answerOf(problem.getQuestion());

                assertEquals(operator, q[1]);
                assertEquals(right, problem.getRightAnswer().intValue());
                assertTrue(right > 0);
                assertTrue(problem.getQuestion(), a <= maxFirst[d] && b <= maxSecond[d]);
                assertEquals(seconds[d], problem.getTimeInSeconds().intValue());
                assertEquals(difficulty, problem.getDifficulty());
                // Level n carries n wrong answers, so VERY_EASY deals two cards and HARD five.
                assertEquals(difficulty.getLevel(), problem.getWrongAnswers().size());
                assertFalse(problem.getWrongAnswers().contains(right));
            }
        }
    }

    @Test
    public void plusSplitsASumBelowItsBound() {
        // On VERY_EASY the operands are at most 7 and 8, and the player has 13 s.
        check(new PlusQuestion(), new int[] {13, 8, 8, 15, 15}, new int[] {7, 97, 97, 997, 997},
                new int[] {8, 98, 98, 998, 998}, "+");
    }

    @Test
    public void minusTakesASmallerNumber() {
        check(new MinusQuestion(), new int[] {13, 8, 8, 15, 15}, new int[] {8, 98, 98, 998, 998},
                new int[] {7, 97, 97, 997, 997}, "-");
    }

    @Test
    public void multiplicationUsesNonZeroFactors() {
        check(new MultiplicationQuestion(), new int[] {20, 30, 30, 35, 35}, new int[] {8, 19, 19, 49, 49},
                new int[] {3, 8, 8, 14, 14}, "x");
    }

    @Test
    public void divisionIsExact() {
        // The dividend bound is the largest divisor times 14, for example 8 * 14 = 112 on
        // VERY_EASY; right > 0 and equality with answerOf show the division comes out whole.
        check(new DivisionQuestion(), new int[] {20, 30, 30, 35, 35}, new int[] {8 * 14, 19 * 14, 19 * 14, 49 * 14, 49 * 14},
                new int[] {8, 19, 19, 49, 49}, "÷");
    }
}
