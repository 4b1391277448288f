package jiguang.chat.utils.citychoose.view.myinterface;

/**
 * Receives what a {@link jiguang.chat.utils.citychoose.view.SelectAddressDialog} picked.
 */
public interface SelectAddressInterface {

    /** The picked area as "province-city-district". */
    void setAreaString(String area);

    void setGender(String gender);

    void setTime(String time);
}
