/*
 * Five difficulty tiers numbered 1 to 5; lookup turns a stored number back into its tier, and
 * getText gives a string key for each.
 */
package br.eti.erickcouto.numerical;

import java.io.Serializable;

public enum EDifficulty implements Serializable{
	VERY_EASY(1),
	EASY(2),
	NORMAL(3),
	HARD(4),
	VERY_HARD(5);
	
	private int level;
	
	private EDifficulty(int level) {
        this.level = level;
    }
	
	public int getLevel() {
		return level;
	}
	
	public String getText() {
		return level == 1 ? "level_very_easy" : (level == 2 ? "level_easy" : (level == 3 ? "level_normal" : (level == 4 ? "level_hard" : (level == 5 ? "level_very_hard" : null ))));
	}

	/**
	 * Linear search over the tiers; a number outside 1 to 5 yields null.
	 */
	public static EDifficulty lookup(int level) {
        for (EDifficulty en : values()) {
            if (en.level == level) {
                return en;
            }
        }
        return null;
    }
}
