// The personals ranking split by sex: {"male": [Personals...], "female": [Personals...]}.
package com.brivonex.marriage.platform.webservices.json;

import com.brivonex.marriage.platform.model.Personals;
import com.google.api.client.util.Key;

import java.util.ArrayList;

public class NewPersonalsDataJson {
    @Key
    private ArrayList<Personals> male;
    @Key
    private ArrayList<Personals> female;

    public ArrayList<Personals> getMale() {
        return male;
    }

    public ArrayList<Personals> getFemale() {
        return female;
    }
}
