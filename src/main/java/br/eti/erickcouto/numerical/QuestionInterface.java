/*
 * Contract for question types: each builds a Problem for a given difficulty.
 */
package br.eti.erickcouto.numerical;

public interface QuestionInterface {
    
    public Problem generateProblem(EDifficulty level);
    
}
