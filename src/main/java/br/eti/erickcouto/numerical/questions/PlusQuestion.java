/*
 * Builds a random addition problem for a given difficulty. It draws the sum first, then splits it
 * into two addends, and the sum is the answer. generateWrongAnswers is called once per difficulty
 * level on one shared set, each time adding one new value near the sum. The expression, sum,
 * options and time limit go into a Problem.
 */
package br.eti.erickcouto.numerical.questions;

import br.eti.erickcouto.numerical.EDifficulty;
import br.eti.erickcouto.numerical.Problem;
import br.eti.erickcouto.numerical.QuestionInterface;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public class PlusQuestion implements QuestionInterface {

	@Override
	public Problem generateProblem(final EDifficulty difficulty) {
		int rightNumber = 0;
		int secondsToSolve = 0;
		final Random randomGenerator = new Random();

		// The sum comes from 0..8, 0..98 or 0..998 depending on difficulty, each with its own
		// limit in seconds.
		if (difficulty.equals(EDifficulty.VERY_EASY)) {
			rightNumber = randomGenerator.nextInt(9);
			secondsToSolve = 13;
		} else if ((difficulty.equals(EDifficulty.EASY) || difficulty.equals(EDifficulty.NORMAL))) {
			rightNumber = randomGenerator.nextInt(99);
			secondsToSolve = 8;
		} else if ((difficulty.equals(EDifficulty.HARD) || difficulty.equals(EDifficulty.VERY_HARD))) {
			rightNumber = randomGenerator.nextInt(999);
			secondsToSolve = 15;
		}

		//The sum must be positive, it is also the bound for the first addend
		if (rightNumber == 0) {
			rightNumber = 1;
		}
		// The first addend is 0..rightNumber-1, so the second is at least 1 and the two always add
		// up to rightNumber. For example, rightNumber 1 forces "0 + 1".
		final int number1 = randomGenerator.nextInt(rightNumber);
		final int number2 = rightNumber - number1;
		Set<Integer> wrongList = new HashSet<Integer>();

		for (int x = 0; x < difficulty.getLevel(); x++) {
			wrongList = generateWrongAnswers(rightNumber, wrongList, difficulty);
		}

		return new Problem(number1 + " + " + number2, rightNumber, wrongList, secondsToSolve, difficulty);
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
			// For right 40 on EASY, middleDiff 8 gives offset 32 and candidates 32..47, with 40
			// itself skipped. Zero can appear only when the window is clamped at 0.
			final int offset = (rightAnswer - middleDiff) < 0 ? 0 : (rightAnswer - middleDiff);
			final Random randomGenerator = new Random();
			final Integer generated = randomGenerator.nextInt(totalDiff);
			//Generating a random number close to the right answer
			number = offset + generated;

			//If the wrong answer is already in the list we will generate again
		} while (wrongAnswers.contains(number) || (number == rightAnswer));
		// The loop condition ensures the added value is neither the sum nor already present, so
		// the set grows by exactly one per call.
		wrongAnswers.add(number);
		return wrongAnswers;
	}

}
