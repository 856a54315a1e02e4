package com.nhncorp.lineq.api.dto.home;

/**
 * Contents of the home status board: the active users page and the question page.
 */
public class StatusBoardTimeLineReturnValueDto {

    private ActiveUser activeUser;
    private QuestionDto question;

    public ActiveUser getActiveUser() {
        return activeUser;
    }

    public void setActiveUser(ActiveUser activeUser) {
        this.activeUser = activeUser;
    }

    public QuestionDto getQuestion() {
        return question;
    }

    public void setQuestion(QuestionDto question) {
        this.question = question;
    }
}
