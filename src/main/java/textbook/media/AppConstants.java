package textbook.media;

import android.os.Environment;

public class AppConstants {

    /**
     * Used only to build storagePath below.
     */
    public static String folderName = ".Textbookenglish1";
    /**
     * Computed once, when the class is first loaded; a later change to folderName does not update
     * it.
     */
    public static String storagePath =  Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + folderName + "/";
    public static String languageLabel = "اردو";
    /**
     * Used only to build baseUrl, which is also fixed at class load.
     */
    public static String host = "textbooks.example";
    /**
     * The chapter methods prepend this to every chapter path.
     */
    public static String baseUrl = "https://" + host + "/api/SNC_English_KG_textbook/";
    /**
     * Starts with "/", and chapter paths end with "/", so built URLs contain "//" before the
     * query.
     */
    public static String querySuffix = "/?all=yes&c=YOUR_API_KEY";

    // Chapter URLs with zero-padded chapter numbers
    public static  String getChapterUrl(int position) { //For Zero Padded String
        // Maps a zero-based position to a one-based chapter folder padded to two digits. Position
        // 0 gives "Chp_01", position 4 gives "Chp_05" and position 33 gives "Chp_34". Valid
        // positions are 0 through 33; the full result is baseUrl, then "English_1/Chp_05/", then
        // querySuffix.
        if (position == 0) { //For Number Zero
            return AppConstants.baseUrl + "English_1/Chp_01/" + AppConstants.querySuffix;
        } else if (position == 1) { //For Number One
            return AppConstants.baseUrl + "English_1/Chp_02/" + AppConstants.querySuffix;
        } else if (position == 2) { //For Number Two
            return AppConstants.baseUrl + "English_1/Chp_03/" + AppConstants.querySuffix;
        } else if (position == 3) { //For Number Three
            return AppConstants.baseUrl + "English_1/Chp_04/" + AppConstants.querySuffix;
        } else if (position == 4) { //For Number Four
            return AppConstants.baseUrl + "English_1/Chp_05/" + AppConstants.querySuffix;
        } else if (position == 5) { //For Number Five
            return AppConstants.baseUrl + "English_1/Chp_06/" + AppConstants.querySuffix;
        } else if (position == 6) { //For Number Six
            return AppConstants.baseUrl + "English_1/Chp_07/" + AppConstants.querySuffix;
        } else if (position == 7) { //For Number Seven
            return AppConstants.baseUrl + "English_1/Chp_08/" + AppConstants.querySuffix;
        } else if (position == 8) { //For Number Eight
            return AppConstants.baseUrl + "English_1/Chp_09/" + AppConstants.querySuffix;
        } else if (position == 9) { //For Number Nine
            // From position 9 on, both methods give the same two-digit folder, "Chp_10".
            return AppConstants.baseUrl + "English_1/Chp_10/" + AppConstants.querySuffix;
        } else if (position == 10) { //For Number Ten
            return AppConstants.baseUrl + "English_1/Chp_11/" + AppConstants.querySuffix;
        }else if (position == 11) { //For Number Eleven
            return AppConstants.baseUrl + "English_1/Chp_12/" + AppConstants.querySuffix;
        }else if (position == 12) { //For Number Twelve
            return AppConstants.baseUrl + "English_1/Chp_13/" + AppConstants.querySuffix;
        }else if (position == 13) { //For Number Thirteen
            return AppConstants.baseUrl + "English_1/Chp_14/" + AppConstants.querySuffix;
        }else if (position == 14) { //For Number Fourteen
            return AppConstants.baseUrl + "English_1/Chp_15/" + AppConstants.querySuffix;
        }else if (position == 15) { //For Number Fifteen
            return AppConstants.baseUrl + "English_1/Chp_16/" + AppConstants.querySuffix;
        }else if (position == 16) { //For Number Sixteen
            return AppConstants.baseUrl + "English_1/Chp_17/" + AppConstants.querySuffix;
        }else if (position == 17) { //For Number Seventeen
            return AppConstants.baseUrl + "English_1/Chp_18/" + AppConstants.querySuffix;
        }else if (position == 18) { //For Number Eighteen
            return AppConstants.baseUrl + "English_1/Chp_19/" + AppConstants.querySuffix;
        }else if (position == 19) { //For Number Nineteen
            return AppConstants.baseUrl + "English_1/Chp_20/" + AppConstants.querySuffix;
        }else if (position == 20) { //For Number Twenty
            return AppConstants.baseUrl + "English_1/Chp_21/" + AppConstants.querySuffix;
        }else if (position == 21) { //For Number Twenty One
            return AppConstants.baseUrl + "English_1/Chp_22/" + AppConstants.querySuffix;
        }else if (position == 22) { //For Number Twenty Two
            return AppConstants.baseUrl + "English_1/Chp_23/" + AppConstants.querySuffix;
        }else if (position == 23) { //For Number Twenty Three
            return AppConstants.baseUrl + "English_1/Chp_24/" + AppConstants.querySuffix;
        }else if (position == 24) { //For Number Twenty Four
            return AppConstants.baseUrl + "English_1/Chp_25/" + AppConstants.querySuffix;
        }else if (position == 25) { //For Number Twenty Five
            return AppConstants.baseUrl + "English_1/Chp_26/" + AppConstants.querySuffix;
        }else if (position == 26) { //For Number Twenty Six
            return AppConstants.baseUrl + "English_1/Chp_27/" + AppConstants.querySuffix;
        }else if (position == 27) { //For Number Twenty Seven
            return AppConstants.baseUrl + "English_1/Chp_28/" + AppConstants.querySuffix;
        }else if (position == 28) { //For Number Twenty Eight
            return AppConstants.baseUrl + "English_1/Chp_29/" + AppConstants.querySuffix;
        }else if (position == 29) { //For Number Twenty Nine
            return AppConstants.baseUrl + "English_1/Chp_30/" + AppConstants.querySuffix;
        }else if (position == 30) { //For Number Thirty
            return AppConstants.baseUrl + "English_1/Chp_31/" + AppConstants.querySuffix;
        }else if (position == 31) { //For Number Thirty One
            return AppConstants.baseUrl + "English_1/Chp_32/" + AppConstants.querySuffix;
        }else if (position == 32) { //For Number Thirty Two
            return AppConstants.baseUrl + "English_1/Chp_33/" + AppConstants.querySuffix;
        }else if (position == 33) { //For Number Thirty Three
            return AppConstants.baseUrl + "English_1/Chp_34/" + AppConstants.querySuffix;
        } else {
            // Any position outside 0 to 33, including negatives, gives an empty string, not a URL.
            // Callers must check for it before requesting.
            return "";
        }
    }

    // Chapter URLs with non-padded chapter numbers
    public static  String getChapterUrlNoPad(int position) { //For Non-Padded String
        // Same mapping as getChapterUrl, but without the leading zero below ten: position 0 gives
        // "Chp_1" and position 8 gives "Chp_9". Keep the two methods in step when chapters are
        // added.
        if (position == 0) { //For Number Zero
            return AppConstants.baseUrl + "English_1/Chp_1/" + AppConstants.querySuffix;
        } else if (position == 1) { //For Number One
            return AppConstants.baseUrl + "English_1/Chp_2/" + AppConstants.querySuffix;
        } else if (position == 2) { //For Number Two
            return AppConstants.baseUrl + "English_1/Chp_3/" + AppConstants.querySuffix;
        } else if (position == 3) { //For Number Three
            return AppConstants.baseUrl + "English_1/Chp_4/" + AppConstants.querySuffix;
        } else if (position == 4) { //For Number Four
            return AppConstants.baseUrl + "English_1/Chp_5/" + AppConstants.querySuffix;
        } else if (position == 5) { //For Number Five
            return AppConstants.baseUrl + "English_1/Chp_6/" + AppConstants.querySuffix;
        } else if (position == 6) { //For Number Six
            return AppConstants.baseUrl + "English_1/Chp_7/" + AppConstants.querySuffix;
        } else if (position == 7) { //For Number Seven
            return AppConstants.baseUrl + "English_1/Chp_8/" + AppConstants.querySuffix;
        } else if (position == 8) { //For Number Eight
            return AppConstants.baseUrl + "English_1/Chp_9/" + AppConstants.querySuffix;
        } else if (position == 9) { //For Number Nine
            return AppConstants.baseUrl + "English_1/Chp_10/" + AppConstants.querySuffix;
        } else if (position == 10) { //For Number Ten
            return AppConstants.baseUrl + "English_1/Chp_11/" + AppConstants.querySuffix;
        }else if (position == 11) { //For Number Eleven
            return AppConstants.baseUrl + "English_1/Chp_12/" + AppConstants.querySuffix;
        }else if (position == 12) { //For Number Twelve
            return AppConstants.baseUrl + "English_1/Chp_13/" + AppConstants.querySuffix;
        }else if (position == 13) { //For Number Thirteen
            return AppConstants.baseUrl + "English_1/Chp_14/" + AppConstants.querySuffix;
        }else if (position == 14) { //For Number Fourteen
            return AppConstants.baseUrl + "English_1/Chp_15/" + AppConstants.querySuffix;
        }else if (position == 15) { //For Number Fifteen
            return AppConstants.baseUrl + "English_1/Chp_16/" + AppConstants.querySuffix;
        }else if (position == 16) { //For Number Sixteen
            return AppConstants.baseUrl + "English_1/Chp_17/" + AppConstants.querySuffix;
        }else if (position == 17) { //For Number Seventeen
            return AppConstants.baseUrl + "English_1/Chp_18/" + AppConstants.querySuffix;
        }else if (position == 18) { //For Number Eighteen
            return AppConstants.baseUrl + "English_1/Chp_19/" + AppConstants.querySuffix;
        }else if (position == 19) { //For Number Nineteen
            return AppConstants.baseUrl + "English_1/Chp_20/" + AppConstants.querySuffix;
        }else if (position == 20) { //For Number Twenty
            return AppConstants.baseUrl + "English_1/Chp_21/" + AppConstants.querySuffix;
        }else if (position == 21) { //For Number Twenty One
            return AppConstants.baseUrl + "English_1/Chp_22/" + AppConstants.querySuffix;
        }else if (position == 22) { //For Number Twenty Two
            return AppConstants.baseUrl + "English_1/Chp_23/" + AppConstants.querySuffix;
        }else if (position == 23) { //For Number Twenty Three
            return AppConstants.baseUrl + "English_1/Chp_24/" + AppConstants.querySuffix;
        }else if (position == 24) { //For Number Twenty Four
            return AppConstants.baseUrl + "English_1/Chp_25/" + AppConstants.querySuffix;
        }else if (position == 25) { //For Number Twenty Five
            return AppConstants.baseUrl + "English_1/Chp_26/" + AppConstants.querySuffix;
        }else if (position == 26) { //For Number Twenty Six
            return AppConstants.baseUrl + "English_1/Chp_27/" + AppConstants.querySuffix;
        }else if (position == 27) { //For Number Twenty Seven
            return AppConstants.baseUrl + "English_1/Chp_28/" + AppConstants.querySuffix;
        }else if (position == 28) { //For Number Twenty Eight
            return AppConstants.baseUrl + "English_1/Chp_29/" + AppConstants.querySuffix;
        }else if (position == 29) { //For Number Twenty Nine
            return AppConstants.baseUrl + "English_1/Chp_30/" + AppConstants.querySuffix;
        }else if (position == 30) { //For Number Thirty
            return AppConstants.baseUrl + "English_1/Chp_31/" + AppConstants.querySuffix;
        }else if (position == 31) { //For Number Thirty One
            return AppConstants.baseUrl + "English_1/Chp_32/" + AppConstants.querySuffix;
        }else if (position == 32) { //For Number Thirty Two
            return AppConstants.baseUrl + "English_1/Chp_33/" + AppConstants.querySuffix;
        }else if (position == 33) { //For Number Thirty Three
            return AppConstants.baseUrl + "English_1/Chp_34/" + AppConstants.querySuffix;
        } else {
            // Out-of-range positions give an empty string here as well.
            return "";
        }
    }
}
