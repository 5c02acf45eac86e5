/*
 * Holds one round record as three strings: opponent, me and outcome, all set by the constructor.
 * Only the opponent has a setter, so me and outcome change only through their public fields.
 */
package com.velvinex.quiz;

public class RoundsPojo {
    public String Opponent;
    public String me;
    public String outcome;

    public RoundsPojo(String Opponent, String me, String outcome) {
        this.Opponent = Opponent;
        this.me = me;
        this.outcome = outcome;
    }

    public String getOutcome() {
        return outcome;
    }

    public String getMe() {
        return me;
    }

    public String getOpponent() {
        return Opponent;
    }

    public void setOpponent(String topic) {
        Opponent = topic;
    }

}
