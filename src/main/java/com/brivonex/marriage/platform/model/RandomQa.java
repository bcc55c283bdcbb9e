// A truth-or-dare question's answer options answer0 ... answer9.
package com.brivonex.marriage.platform.model;

import com.google.api.client.util.Key;

public class RandomQa {
    @Key
    private String answer0;
    @Key
    private String answer1;
    @Key
    private String answer2;
    @Key
    private String answer3;
    @Key
    private String answer4;
    @Key
    private String answer5;
    @Key
    private String answer6;
    @Key
    private String answer7;
    @Key
    private String answer8;
    @Key
    private String answer9;

    public String getAnswer0() {
        return answer0;
    }

    public String getAnswer1() {
        return answer1;
    }

    public String getAnswer2() {
        return answer2;
    }

    public String getAnswer3() {
        return answer3;
    }

    public String getAnswer4() {
        return answer4;
    }

    public String getAnswer5() {
        return answer5;
    }

    public String getAnswer6() {
        return answer6;
    }

    public String getAnswer7() {
        return answer7;
    }

    public String getAnswer8() {
        return answer8;
    }

    public String getAnswer9() {
        return answer9;
    }
}
