/*
 * Stand-in for the Honor Health wear-kit SDK (com.hihonor.fitness): the find-wear command sent to a
 * device as JSON (1 starts the alert, 0 stops it).
 */
package com.hihonor.fitness.api.devicealert;

public class HnFindWearCmd {
    private int findWearCmd;

    public int getFindWearCmd() {
        return findWearCmd;
    }

    public void setFindWearCmd(int findWearCmd) {
        this.findWearCmd = findWearCmd;
    }
}
