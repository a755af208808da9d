/*
 * Builds a random division problem for a given difficulty. It draws a divisor and a quotient,
 * multiplies them to get the dividend, and uses the quotient as the answer. generateWrongAnswers
 * is called once per difficulty level on one shared set, and each call adds one new value near the
 * answer. The expression, answer, wrong options and time limit are then packed into a Problem.
 */
package br.eti.erickcouto.numerical.questions;

import br.eti.erickcouto.numerical.EDifficulty;
import br.eti.erickcouto.numerical.Problem;
import br.eti.erickcouto.numerical.QuestionInterface;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public class DivisionQuestion implements QuestionInterface {

	@Override
	public Problem generateProblem(final EDifficulty difficulty) {
		int number1 = 0;
		int secondsToSolve = 0;
		int maxDivisor = 0;
		final Random randomGenerator = new Random();

		// VERY_EASY draws the divisor from 0..8 and the quotient from 0..4, before the zero bumps
		// below. EASY and NORMAL share one range, and so do HARD and VERY_HARD.
		if (difficulty.equals(EDifficulty.VERY_EASY)) {
			number1 = randomGenerator.nextInt(9);
			maxDivisor = 5;
			secondsToSolve = 20;
		} else if ((difficulty.equals(EDifficulty.EASY) || difficulty.equals(EDifficulty.NORMAL))) {
			number1 = randomGenerator.nextInt(20);
			maxDivisor = 9;
			secondsToSolve = 30;
		} else if ((difficulty.equals(EDifficulty.HARD) || difficulty.equals(EDifficulty.VERY_HARD))) {
			number1 = randomGenerator.nextInt(50);
			maxDivisor = 15;
			secondsToSolve = 35;
		}

		//Avoiding dividing by zero
		if (number1 == 0) {
			number1 = 1;
		}
		int number2 = randomGenerator.nextInt(maxDivisor);
		if (number2 == 0) {
			number2 = 1;
		}

		// The dividend is built as divisor times quotient, so the shown division always comes out
		// exact. For example, number1 = 6 and number2 = 3 give "18 ÷ 6" with answer 3.
		final int number3 = number1 * number2;
		Set<Integer> wrongList = new HashSet<Integer>();

		//Generate all the wrong options
		for (int x = 0; x < difficulty.getLevel(); x++) {
			wrongList = generateWrongAnswers(number2, wrongList, difficulty);
		}

		return new Problem(number3 + " ÷ " + number1, number2, wrongList, secondsToSolve, difficulty);
	}

	private Set<Integer> generateWrongAnswers(final int rightAnswer, final Set<Integer> wrongAnswers,
											  final EDifficulty difficulty) {

		int totalDiff = 0;
		int number;

		// Candidates lie in offset..offset+totalDiff-1, a window starting about half its width
		// below the right answer and clamped at 0. For right 3 on EASY, middleDiff is 4, offset is
		// 0, and candidates are 0..8.
		do {
			if (difficulty.equals(EDifficulty.VERY_EASY)) {
				totalDiff = 5;
			} else if ((difficulty.equals(EDifficulty.EASY) || difficulty.equals(EDifficulty.NORMAL))) {
				totalDiff = 9;
			} else if ((difficulty.equals(EDifficulty.HARD) || difficulty.equals(EDifficulty.VERY_HARD))) {
				totalDiff = 20;
			}

			final int middleDiff = totalDiff / 2;
			final int offset = (rightAnswer - middleDiff) < 0 ? 0 : (rightAnswer - middleDiff);
			final Random randomGenerator = new Random();
			final Integer generated = randomGenerator.nextInt(totalDiff);
			//Generating a random number close to the right answer
			number = offset + generated;

			//If the wrong answer is already in the list we will generate again
		} while (wrongAnswers.contains(number) || (number == rightAnswer) || (number == 0));
		// Zero is rejected along with the right answer and repeats. So for right 3 on EASY, the
		// usable values are 1, 2 and 4..8.
		wrongAnswers.add(number);
		return wrongAnswers;
	}

}
