/*
 * Builds in-memory placeholder lists for list screens. Every item uses the same image address and
 * display name, taken from the two constants; nothing is fetched or stored.
 */
package com.quarevex.member.data;

import com.quarevex.member.bean.EverybodyModel;
import com.quarevex.member.bean.NegghboursBigNgModel;

import java.util.ArrayList;
import java.util.List;

public class DataServer {
    public static final String HTTPS_AVATARS1_GITHUBUSERCONTENT_COM_LINK = "http://pic.pptbz.com/pptpic/201512/2015122564751977.jpg";
    private static final String CYM_CHAD = "SampleUser";

    private DataServer() {
        // no instance
    }

    /**
     * Returns lenth identical items; a count of zero or less gives an empty list.
     */
    public static List<EverybodyModel> getSampleData(int lenth) {
        List<EverybodyModel> list = new ArrayList<>();
        for (int i = 0; i < lenth; i++) {
            EverybodyModel status = new EverybodyModel();
            status.setAvatar(HTTPS_AVATARS1_GITHUBUSERCONTENT_COM_LINK);
            status.setName(CYM_CHAD);

            list.add(status);
        }
        return list;
    }

    public static List<NegghboursBigNgModel> getNeData(int lenth) {
        List<NegghboursBigNgModel> list = new ArrayList<>();
        for (int i = 0; i < lenth; i++) {
            // Fields are derived from the index, e.g. i = 3 gives rankings "3", nameTime "3" and
            // experience "60".
            NegghboursBigNgModel status = new NegghboursBigNgModel();
            status.setAvter(HTTPS_AVATARS1_GITHUBUSERCONTENT_COM_LINK);
            status.setRankings(String.valueOf(i));
            status.setNameTime(String.valueOf(i));
            status.setExperience(String.valueOf(i * 20));
            status.setName(CYM_CHAD);
            list.add(status);
        }
        return list;
    }

    public static List<String> getStrData() {
        List<String> list = new ArrayList<>();
        // Always returns 20 entries that alternate: even indices, starting at 0, get the name
        // constant and odd indices get the image address.
        for (int i = 0; i < 20; i++) {
            String str = HTTPS_AVATARS1_GITHUBUSERCONTENT_COM_LINK;
            if (i % 2 == 0) {
                str = CYM_CHAD;
            }
            list.add(str);
        }
        return list;
    }
}
