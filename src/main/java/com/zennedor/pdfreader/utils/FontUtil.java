/*
 * Plain holder for six Typeface slots, each with a getter and setter. Nothing here loads a font,
 * so each getter returns null until its setter has been called on the same instance.
 */
package com.zennedor.pdfreader.utils;

import android.graphics.Typeface;

public class FontUtil {

    public Typeface getMYRIADPRO_REGULAR() {
        return MYRIADPRO_REGULAR;
    }

    public void setMYRIADPRO_REGULAR(Typeface mYRIADPRO_REGULAR) {
        MYRIADPRO_REGULAR = mYRIADPRO_REGULAR;
    }

    private Typeface MYRIADPRO_REGULAR;


    public Typeface getAerovias_Brasil_NF() {
        return Aerovias_Brasil_NF;
    }

    public void setAerovias_Brasil_NF(Typeface aerovias_Brasil_NF) {
        Aerovias_Brasil_NF = aerovias_Brasil_NF;
    }

    private Typeface Aerovias_Brasil_NF;

    public Typeface getAgeone() {
        return Ageone;
    }

    public void setAgeone(Typeface ageone) {
        Ageone = ageone;
    }

    private Typeface Ageone;

    public Typeface getANASTAS() {
        return ANASTAS;
    }

    public void setANASTAS(Typeface aNASTAS) {
        ANASTAS = aNASTAS;
    }

    private Typeface ANASTAS;

    public Typeface getStaravenue() {
        return staravenue;
    }

    public void setStaravenue(Typeface staravenue) {
        // The parameter shadows the field, so without this. the assignment would leave the field
        // unchanged.
        this.staravenue = staravenue;
    }

    private Typeface staravenue;
    public Typeface getSteinerlight() {
        return Steinerlight;
    }
    public void setSteinerlight(Typeface steinerlight) {
        Steinerlight = steinerlight;
    }
    private Typeface Steinerlight;

}
