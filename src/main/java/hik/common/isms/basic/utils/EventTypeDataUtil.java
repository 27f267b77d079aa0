/*
 * Turns an event type code, given as a decimal string, into text for display. One static method
 * compares the code against a fixed set of string labels. A match returns the paired Android
 * string resource, read through the Application that the utilcode Utils class supplies, so the
 * current locale decides the wording. A code with no label falls back to the caller's own name for
 * the event, or to the code itself when that name is null or empty. No state is kept between
 * calls, and no call order is required.
 */
package hik.common.isms.basic.utils;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.blankj.utilcode.util.Utils;

import hik.common.isms.basic.R;

/**
 * The androidx Keep annotation asks the build's code shrinker to keep this class and its method
 * under their declared names. Callers that reach it by name at run time, for example through
 * reflection, still find it in shrunk release builds; without the annotation, members that look
 * unused could be stripped.
 */
@Keep
public class EventTypeDataUtil {

    /**
     * The name is read only when the code equals none of the case labels. For a listed code the
     * result is always the resource text, and any name passed in is dropped:
     * getEventTypeName("66305", "Custom") yields the resource text, not "Custom". The method is
     * static and touches no fields, so separate calls cannot affect each other.
     */
    public static String getEventTypeName(String code, String name) {
        // Java throws NullPointerException when a String switch selector is null, so a null code
        // fails here and the default fallback never sees it. Matching is exact and case-sensitive,
        // as with String.equals: "66305" matches, while " 66305", "66305 " and "066305" each reach
        // the default branch.
        switch (code) {
            // Worked trace: code "66305" with name "Door" equals this label, so the method returns
            // the text of isms_isecure_event_66305 at once and never reads "Door". Codes "66307"
            // and "66309" lie between listed labels but have no label of their own, so they go to
            // the default branch.
            case "66305" :
                // Utils.getApp() from the utilcode library returns the Application, and getString
                // resolves against its resources at call time. The text therefore follows the
                // app's current locale, and since nothing is cached here, a language change shows
                // on the next call. When the active locale lacks a translation, Android uses the
                // default resource folder.
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_66305);
            case "66306" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_66306);
            case "66308" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_66308);
            case "66310" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_66310);
            case "66311" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_66311);
            case "66315" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_66315);
            case "66320" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_66320);
            // Codes are compared as text and never parsed as numbers. "131329" matches, but
            // "131329.0" and "+131329" are different strings and fall to the default branch. A
            // caller holding a numeric code must pass its plain decimal form, as String.valueOf
            // gives, or it will miss its label.
            case "131329" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_131329);
            case "131330" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_131330);
            case "131331" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_131331);
            // This label breaks the ascending order of its neighbours, which does not affect
            // matching. Java requires the case constants in one switch to be distinct, and the
            // switch selects the single label equal to the code wherever it sits. A second case
            // with the same text would not compile, so a duplicate code cannot silently shadow an
            // earlier one.
            case "889196545" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_889196545);
            case "131585" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_131585);
            case "131586" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_131586);
            case "131587" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_131587);
            case "131588" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_131588);
            case "131589" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_131589);
            case "131590" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_131590);
            case "131591" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_131591);
            case "131592" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_131592);
            case "131593" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_131593);
            case "131594" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_131594);
            case "131595" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_131595);
            case "131596" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_131596);
            case "131597" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_131597);
            case "131598" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_131598);
            // Worked gap example: no label exists for "131599" through "131605", between "131598"
            // and "131606". So getEventTypeName("131600", "") takes the default branch, where
            // TextUtils.isEmpty("") is true, and returns "131600". Whether a code shows localized
            // text depends only on whether it has a label in this list.
            case "131606" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_131606);
            case "131611" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_131611);
            case "131612" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_131612);
            case "131613" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_131613);
            case "131623" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_131623);
            case "131702" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_131702);
            case "131841" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_131841);
            case "192513" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_192513);
            case "192514" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_192514);
            case "192515" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_192515);
            case "192516" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_192516);
            case "192517" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_192517);
            case "192518" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_192518);
            // Every branch ends in a return, which keeps one label from running into the next. A
            // new case written without a return would fall through and return the text of the
            // label below it, for instance giving "196874" the wording meant for "196875".
            case "196874" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_196874);
            case "196875" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_196875);
            case "196883" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_196883);
            case "196884" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_196884);
            case "196885" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_196885);
            case "196886" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_196886);
            case "196887" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_196887);
            case "196888" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_196888);
            case "196889" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_196889);
            case "196890" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_196890);
            case "196891" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_196891);
            case "196892" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_196892);
            case "196893" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_196893);
            case "196897" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_196897);
            // The R.string fields are generated at build time from the module's string resources,
            // so the compiler checks each reference here. Renaming or deleting a resource such as
            // isms_isecure_event_197121 breaks the build rather than failing when the app runs.
            case "197121" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_197121);
            case "197122" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_197122);
            case "197123" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_197123);
            case "197124" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_197124);
            case "197125" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_197125);
            case "197127" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_197127);
            case "197128" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_197128);
            case "197134" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_197134);
            case "197136" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_197136);
            case "197137" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_197137);
            case "197138" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_197138);
            case "197140" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_197140);
            case "197141" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_197141);
            case "197142" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_197142);
            case "197143" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_197143);
            case "197144" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_197144);
            case "197145" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_197145);
            case "197146" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_197146);
            case "197147" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_197147);
            case "197148" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_197148);
            case "197149" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_197149);
            case "197150" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_197150);
            case "197151" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_197151);
            case "197158" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_197158);
            case "197160" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_197160);
            case "197161" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_197161);
            case "197162" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_197162);
            case "197163" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_197163);
            // For labels like this one, the resource name is the prefix isms_isecure_event_
            // followed by the code, as with "197377" and isms_isecure_event_197377. A code's
            // wording can be found by searching the string resources for that suffix.
            case "197377" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_197377);
            case "197378" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_197378);
            case "197382" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_197382);
            case "197383" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_197383);
            case "197384" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_197384);
            case "197390" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_197390);
            case "197391" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_197391);
            case "197392" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_197392);
            case "197393" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_197393);
            case "197394" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_197394);
            case "197395" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_197395);
            case "197396" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_197396);
            case "197397" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_197397);
            case "197399" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_197399);
            case "197400" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_197400);
            case "197401" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_197401);
            case "197633" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_197633);
            case "197634" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_197634);
            case "197635" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_197635);
            case "197889" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_197889);
            case "198145" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_198145);
            case "198146" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_198146);
            case "198148" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_198148);
            case "198149" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_198149);
            case "198150" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_198150);
            // Supporting another code takes two matching edits: a string resource, plus
            // translations where wanted, and a case label here that returns it. Adding only the
            // resource leaves the code on the default path, which shows the caller's name or the
            // raw code. Adding only the label, without a resource, fails to compile.
            case "198400" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_198400);
            case "198401" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_198401);
            case "198402" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_198402);
            case "198403" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_198403);
            case "198404" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_198404);
            case "198405" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_198405);
            case "198657" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_198657);
            case "198658" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_198658);
            case "198913" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_198913);
            case "198914" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_198914);
            case "198915" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_198915);
            case "198916" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_198916);
            case "198918" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_198918);
            case "198919" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_198919);
            case "198921" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_198921);
            case "198922" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_198922);
            case "199169" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_199169);
            case "199171" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_199171);
            case "199172" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_199172);
            // Changing the wording for a listed code needs only its string resource edited. The
            // label and branch here stay the same, and each locale's translation can change
            // independently without touching this method.
            case "199425" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_199425);
            case "199428" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_199428);
            case "199429" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_199429);
            case "199681" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_199681);
            case "199708" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_199708);
            case "199709" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_199709);
            case "199710" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_199710);
            case "199711" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_199711);
            case "199712" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_199712);
            case "199713" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_199713);
            case "199714" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_199714);
            case "199715" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_199715);
            case "199941" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_199941);
            case "199942" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_199942);
            case "200453" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_200453);
            case "200454" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_200454);
            case "200455" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_200455);
            case "200456" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_200456);
            // Codes "253957" through "253998" have no labels. getEventTypeName("253960", "Zone
            // alarm") therefore returns "Zone alarm" from the default branch, while
            // getEventTypeName("253956", "Zone alarm") returns the resource text and ignores "Zone
            // alarm".
            case "253956" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_253956);
            case "253999" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_253999);
            case "254002" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_254002);
            case "254005" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_254005);
            case "254011" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_254011);
            case "254014" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_254014);
            case "254022" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_254022);
            case "254023" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_254023);
            case "254043" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_254043);
            case "254046" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_254046);
            case "254057" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_254057);
            case "254069" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_254069);
            case "254075" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_254075);
            case "254080" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_254080);
            case "254083" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_254083);
            case "261901" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_261901);
            case "262403" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_262403);
            case "262404" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_262404);
            case "262407" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_262407);
            case "262408" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_262408);
            case "262409" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_262409);
            case "327681" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_327681);
            case "327687" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_327687);
            case "327937" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_327937);
            case "327938" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_327938);
            case "327939" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_327939);
            case "327940" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_327940);
            case "327941" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_327941);
            // The run from "459265" to "459298" has a label for every code in that range, so each
            // code in it gets resource text. The next label is "459537", which leaves "459299"
            // through "459536" to the default branch. For example, getEventTypeName("459300",
            // null) returns "459300", because a null name counts as empty.
            case "459265" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_459265);
            case "459266" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_459266);
            case "459267" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_459267);
            case "459268" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_459268);
            case "459269" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_459269);
            case "459270" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_459270);
            case "459271" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_459271);
            case "459272" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_459272);
            case "459273" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_459273);
            case "459274" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_459274);
            case "459275" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_459275);
            case "459276" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_459276);
            case "459277" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_459277);
            case "459278" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_459278);
            case "459279" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_459279);
            case "459280" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_459280);
            case "459281" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_459281);
            case "459282" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_459282);
            case "459283" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_459283);
            case "459284" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_459284);
            case "459285" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_459285);
            case "459286" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_459286);
            case "459287" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_459287);
            case "459288" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_459288);
            case "459289" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_459289);
            case "459290" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_459290);
            case "459291" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_459291);
            case "459292" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_459292);
            case "459293" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_459293);
            case "459294" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_459294);
            case "459295" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_459295);
            case "459296" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_459296);
            case "459297" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_459297);
            case "459298" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_459298);
            case "459537" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_459537);
            case "589825" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_459309);
            case "721681" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_721681);
            case "721691" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_721691);
            case "721696" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_721696);
            case "721697" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_721697);
            case "721698" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_721698);
            case "721704" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_721704);
            case "721708" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_721708);
            case "721748" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_721748);
            case "721749" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_721749);
            case "721921" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_721921);
            case "721922" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_721922);
            case "721923" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_721923);
            case "722177" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_722177);
            case "722183" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_722183);
            case "722184" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_722184);
            // Labels in this group are sparse: "722436" and "722438" are listed, but "722437" is
            // not. A caller passing "722437" with the name "Gate" gets "Gate" back, so the text
            // for neighbouring codes can come from two sources: resources for one, caller data for
            // the other.
            case "722436" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_722436);
            case "722438" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_722438);
            case "722689" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_722689);
            case "722690" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_722690);
            case "723202" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_723202);
            case "723717" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_723717);
            case "723969" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_723969);
            case "723970" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_723970);
            case "723971" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_723971);
            case "723972" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_723972);
            case "723973" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_723973);
            case "723974" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_723974);
            case "723975" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_723975);
            case "723976" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_723976);
            case "723977" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_723977);
            case "723978" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_723978);
            case "723979" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_723979);
            case "723980" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_723980);
            case "723982" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_723982);
            case "723999" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_723999);
            case "724001" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_724001);
            case "724004" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_724004);
            case "724225" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_724225);
            case "724226" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_724226);
            case "724227" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_724227);
            case "724228" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_724228);
            case "724229" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_724229);
            case "724230" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_724230);
            case "724231" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_724231);
            // Long codes such as "771756034" work exactly like short ones, because the whole
            // string is compared. With no numeric parsing, a label for a code beyond the range of
            // int or long would still match.
            case "771756034" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_771756034);
            case "771760130" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_771760130);
            case "771760133" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_771760133);
            case "771764225" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_771764225);
            case "771764226" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_771764226);
            case "771764227" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_771764227);
            // "983301" has no label between "983300" and "983302". It shows the caller's name or
            // the raw code, while the codes on either side show resource text.
            case "983297" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_983297);
            case "983298" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_983298);
            case "983299" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_983299);
            case "983300" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_983300);
            case "983302" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_983302);
            case "983303" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_983303);
            case "983304" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_983304);
            case "983305" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_983305);
            case "983306" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_983306);
            case "983307" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_983307);
            case "983308" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_983308);
            case "983309" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_983309);
            case "983310" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_983310);
            case "983553" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_983553);
            case "983554" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_983554);
            case "983555" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_983555);
            case "983556" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_983556);
            case "983557" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_983557);
            case "983558" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_983558);
            case "983559" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_983559);
            case "983560" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_983560);
            case "983561" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_983561);
            case "983562" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_983562);
            case "983563" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_983563);
            case "983564" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_983564);
            case "983565" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_983565);
            // The labels "1157632001" through "1157632005" are consecutive, yet each needs its own
            // case and resource. The switch does no range test, so "1157632006" falls to the
            // default branch even though it directly follows the run.
            case "1157632001" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_1157632001);
            case "1157632002" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_1157632002);
            case "1157632003" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_1157632003);
            case "1157632004" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_1157632004);
            case "1157632005" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_1157632005);
            case "1191248129" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_1191248129);
            case "1191248385" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_1191248385);
            case "1191248386" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_1191248386);
            case "1191313665" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_1191313665);
            case "1191313666" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_1191313666);
            case "1191313921" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_1191313921);
            case "1191313922" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_1191313922);
            // This is the last label, but the position of a label has no meaning. A code such as
            // "1644175362" finds no equal label and goes to the default branch like any other
            // unlisted code.
            case "1644171265" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_1644171265);
            case "1644171266" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_1644171266);
            case "1644175361" :
                return Utils.getApp().getResources().getString(R.string.isms_isecure_event_1644175361);
            // Reached by any non-null code that equals no label above. TextUtils.isEmpty is true
            // only for null or zero-length text, so a name of only spaces still counts as present.
            // ("12345", "Gate") gives "Gate", ("12345", null) gives "12345", and ("12345", " ")
            // gives a single space.
            default :
                // Unknown code: use the supplied name, or the code itself when no name is given
                if (TextUtils.isEmpty(name)) {
                    // The code cannot be null here, since a null selector has already thrown at
                    // the switch. Every other branch returns either resource text, which
                    // Resources.getString declares non-null, or a non-empty name. Callers can
                    // therefore rely on a non-null result.
                    return code;
                } else {
                    // The name is returned as given. It is not trimmed, localized or checked
                    // against the code, so whatever text the caller's data holds is what appears
                    // for an unlisted code.
                    return name;
                }
        }
    }
}
