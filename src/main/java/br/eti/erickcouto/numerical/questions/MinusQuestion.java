/*
 * Builds a random subtraction problem for a given difficulty. It draws a minuend, draws a smaller
 * subtrahend below it, and uses their difference as the answer. generateWrongAnswers runs once per
 * difficulty level against one shared set, and each call adds one new value near the answer. The
 * expression, answer, options and time limit go into a Problem.
 */
package br.eti.erickcouto.numerical.questions;

import br.eti.erickcouto.numerical.EDifficulty;
import br.eti.erickcouto.numerical.Problem;
import br.eti.erickcouto.numerical.QuestionInterface;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public class MinusQuestion implements QuestionInterface {

	@Override
	public Problem generateProblem(final EDifficulty difficulty) {
		int number1 = 0;
		int secondsToSolve = 0;
		final Random randomGenerator = new Random();

		// VERY_EASY draws the minuend from 0..8, EASY and NORMAL from 0..98, and HARD and
		// VERY_HARD from 0..998, each with its own limit in seconds.
		if (difficulty.equals(EDifficulty.VERY_EASY)) {
			number1 = randomGenerator.nextInt(9);
			secondsToSolve = 13;
		} else if ((difficulty.equals(EDifficulty.EASY) || difficulty.equals(EDifficulty.NORMAL))) {
			number1 = randomGenerator.nextInt(99);
			secondsToSolve = 8;
		} else if ((difficulty.equals(EDifficulty.HARD) || difficulty.equals(EDifficulty.VERY_HARD))) {
			number1 = randomGenerator.nextInt(999);
			secondsToSolve = 15;
		}

		//The minuend must be positive, it is also the bound for the subtrahend
		if (number1 == 0) {
			number1 = 1;
		}
		// nextInt(number1) yields 0..number1-1, so the answer number1 - number2 is at least 1. For
		// example, number1 = 1 forces number2 = 0, giving "1 - 0" with answer 1.
		final int number2 = randomGenerator.nextInt(number1);
		final int number3 = number1 - number2; //The right answer
		Set<Integer> wrongList = new HashSet<Integer>();

		//Generate all the wrong options
		for (int x = 0; x < difficulty.getLevel(); x++) {
			wrongList = generateWrongAnswers(number3, wrongList, difficulty);
		}

		return new Problem(number1 + " - " + number2, number3, wrongList, secondsToSolve, difficulty);
	}

	private Set<Integer> generateWrongAnswers(final int rightAnswer, final Set<Integer> wrongAnswers,
											  final EDifficulty difficulty) {
		// totalDiff is the width of the candidate window around the right answer: 4, 16 or 128
		// values by difficulty.
		int totalDiff = 0;
		int number;
		do {
			if (difficulty.equals(EDifficulty.VERY_EASY)) {
				totalDiff = 4;
			} else if ((difficulty.equals(EDifficulty.EASY) || difficulty.equals(EDifficulty.NORMAL))) {
				totalDiff = 16;
			} else if ((difficulty.equals(EDifficulty.HARD) || difficulty.equals(EDifficulty.VERY_HARD))) {
				totalDiff = 128;
			}

			final int middleDiff = totalDiff / 2;
			// The window starts middleDiff below the answer, clamped at 0. For right 5 on
			// VERY_EASY, offset is 3 and candidates are 3..6; removing 5 leaves only 3, 4 and 6.
			// Here 0 is not excluded.
			final int offset = (rightAnswer - middleDiff) < 0 ? 0 : (rightAnswer - middleDiff);
			final Random randomGenerator = new Random();
			final Integer generated = randomGenerator.nextInt(totalDiff);
			//Generating a random number close to the right answer
			number = offset + generated;

			//If the wrong answer is already in the list we will generate again
		} while (wrongAnswers.contains(number) || (number == rightAnswer));
		wrongAnswers.add(number);
		return wrongAnswers;
	}

}
