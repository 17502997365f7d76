/*
 * Stand-in for the YOYO card manager SDK's models (com.hihonor.assistant.cardmgrsdk): a widget the app already shows,
 * sent with a recommendation request.
 */
package com.hihonor.assistant.cardmgrsdk.model.recommend;

public class RecommendWidget {
    private int id;
    private int type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
