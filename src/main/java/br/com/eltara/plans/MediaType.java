/*
 * Media kinds, each with an integer code from 0 to 3 returned by getCode.
 */
package br.com.eltara.plans;

public enum MediaType {

    VIDEO(0),IMAGE(1),GIF(2),AUDIO(3);

    private final int code;

    MediaType(int code){
        this.code = code;
    }

    public int getCode(){return code;}
}
