package com.brivonex.marriage.platform.model;

import java.io.Serializable;
import java.util.List;

public class RegisterBoyQaModel implements Serializable {
    private String Title;
    private List<String> list;
    private String choice;
    private String qa_type;



    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public String getChoice() {
        return choice;
    }

    public void setChoice(String choice) {
        this.choice = choice;
    }

    public String getQa_type() {
        return qa_type;
    }

    public void setQa_type(String qa_type) {
        this.qa_type = qa_type;
    }

}
