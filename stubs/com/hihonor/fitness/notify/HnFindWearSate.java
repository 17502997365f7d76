/*
 * Stand-in for the Honor Health wear-kit SDK (com.hihonor.fitness): a device's find-wear state, as a
 * notification carries it.
 */
package com.hihonor.fitness.notify;

public class HnFindWearSate {
    private int findWearState;

    public int getFindWearState() {
        return findWearState;
    }
}
