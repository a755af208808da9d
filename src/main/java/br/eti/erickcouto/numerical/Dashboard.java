/*
 * Keeps one game's level, score and lives as mutable counters that BoardActivity changes after
 * each answer and shows on screen.
 */
package br.eti.erickcouto.numerical;

public class Dashboard {
	
	private Integer level;
	private Integer score;
	private Integer lives;


	public Dashboard(Integer level, Integer lives) {
		this.level = level;
		this.score = 0;
		this.lives = lives;
	}
	
	public Dashboard(Integer lives) {
		this.level = 0;
		this.score = 0;
		this.lives = lives;
	}

	/**
	 * Adds difficulty + 0.005 per ms left + 0.15 per level, cut to an int: NORMAL (3), 4000 ms and
	 * level 2 give 3 + 20 + 0.3, which becomes 23.
	 */
	public void scoreUp(Long timeLeft, EDifficulty difficulty) {
		Integer sum = Integer.valueOf((int)(difficulty.getLevel() + (timeLeft * 0.005) + (level * 0.15))); 
		score = score + sum;
	}
	
	public void levelUp() {
		level = level + 1;
	}
	
	public void liveUp() {
		lives = lives + 1;
	}
	
	public void liveDown() {
		lives = lives - 1;
	}

	public Integer getLevel() {
		return level;
	}

	public Integer getScore() {
		return score;
	}

	public Integer getLives() {
		return lives;
	}

}
