/*
 * Chooses the operation for the next question by elapsed time. Addition runs below 70 seconds,
 * subtraction from 70 up to 140, multiplication up to 210 and division up to 280. From 280 on,
 * each of the four is picked at random. A new question object is built on every call.
 */
package br.eti.erickcouto.numerical;

import br.eti.erickcouto.numerical.questions.DivisionQuestion;
import br.eti.erickcouto.numerical.questions.MinusQuestion;
import br.eti.erickcouto.numerical.questions.MultiplicationQuestion;
import br.eti.erickcouto.numerical.questions.PlusQuestion;

import java.util.Random;

public class QuestionFactory {

    public static QuestionInterface getQuestion(Long secondsFromStart) {
        QuestionInterface qi;

        // The Long is unboxed here, so a null argument throws NullPointerException. For example,
        // 150 fails the first two checks and gives multiplication.
        if (secondsFromStart < 70) {
            qi = new PlusQuestion();
        } else if (secondsFromStart >= 70 && secondsFromStart < 140) {
            qi = new MinusQuestion();
        } else if (secondsFromStart >= 140 && secondsFromStart < 210) {
            qi = new MultiplicationQuestion();
        } else if (secondsFromStart >= 210 && secondsFromStart < 280) {
            qi = new DivisionQuestion();
        } else {
            Random randomGenerator = new Random();

            // nextInt(4) yields 0 to 3, one value for each operation.
            Integer generated = randomGenerator.nextInt(4);

            if (generated.intValue() == 0) {
                qi = new PlusQuestion();
            } else if (generated.intValue() == 1) {
                qi = new MinusQuestion();
            } else if (generated.intValue() == 2) {
                qi = new MultiplicationQuestion();
            } else if (generated.intValue() == 3) {
                qi = new DivisionQuestion();
            } else {
                qi = null;
            }

        }

        return qi;
    }

}
