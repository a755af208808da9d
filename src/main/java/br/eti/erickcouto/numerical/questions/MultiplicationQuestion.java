/*
 * Builds a random multiplication problem for a given difficulty. It draws two nonzero factors and
 * uses their product as the answer. generateWrongAnswers runs once per difficulty level on one
 * shared set, and each call adds one value near the product that is neither the product nor
 * already chosen. The expression, answer, options and time limit are passed to a Problem.
 */
package br.eti.erickcouto.numerical.questions;

import br.eti.erickcouto.numerical.EDifficulty;
import br.eti.erickcouto.numerical.Problem;
import br.eti.erickcouto.numerical.QuestionInterface;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public class MultiplicationQuestion implements QuestionInterface {

	@Override
	public Problem generateProblem(final EDifficulty difficulty) {
		int number1 = 0;
		int secondsToSolve = 0;
		int maxMultiplier = 0;
		final Random randomGenerator = new Random();

		// VERY_EASY draws the first factor from 0..8 and the second from 0..3. The zero bumps
		// below turn any 0 into 1, so neither factor is ever zero.
		if (difficulty.equals(EDifficulty.VERY_EASY)) {
			number1 = randomGenerator.nextInt(9);
			maxMultiplier = 4;
			secondsToSolve = 20;
		} else if ((difficulty.equals(EDifficulty.EASY) || difficulty.equals(EDifficulty.NORMAL))) {
			number1 = randomGenerator.nextInt(20);
			maxMultiplier = 9;
			secondsToSolve = 30;
		} else if ((difficulty.equals(EDifficulty.HARD) || difficulty.equals(EDifficulty.VERY_HARD))) {
			number1 = randomGenerator.nextInt(50);
			maxMultiplier = 15;
			secondsToSolve = 35;
		}

		//We're not going to multiply by 0
		if (number1 == 0) {
			number1 = 1;
		}
		int number2 = randomGenerator.nextInt(maxMultiplier);
		if (number2 == 0) {
			number2 = 1;
		}

		// For example, number1 = 7 and number2 = 3 give "7 x 3" with answer 21.
		final int number3 = number1 * number2;
		Set<Integer> wrongList = new HashSet<Integer>();

		// Each pass adds one value not yet in the set, so the set ends with difficulty.getLevel()
		// distinct wrong answers.
		for (int x = 0; x < difficulty.getLevel(); x++) {
			wrongList = generateWrongAnswers(number3, wrongList, difficulty);
		}

		return new Problem(number1 + " x " + number2, number3, wrongList, secondsToSolve, difficulty);
	}

	private Set<Integer> generateWrongAnswers(final int rightAnswer, final Set<Integer> wrongAnswers,
											  final EDifficulty difficulty) {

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
			// Negative starts are clamped to 0. For answer 21 on HARD, 21 - 64 < 0 gives offset 0
			// and candidates 0..127 minus 21. Zero is allowed as a wrong answer here.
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
