/*
 * Maps between a Boolean, a 1/0 int and a "Y"/"N" flag string for the two constants TRUE and
 * FALSE.
 */
package com.nhncorp.lineq.util;

public enum BooleanEnum {

    TRUE (true,1,"Y"),
    FALSE (false,0,"N");
    
    private Boolean booleanValue;
    private int intValue;
    private String stringValue;
    
    private BooleanEnum(Boolean aBoolean, int aInt, String aString) {
        booleanValue = aBoolean;
        intValue = aInt;
        stringValue = aString;
    }
    
    public Boolean getBooleanValue(){
        return booleanValue;
    }
    
    public int getIntValue(){
        return intValue;
    }
    
    public String getStringValue(){
        return stringValue;
    }
    
    public static String getStringValue(Boolean b){
        for(BooleanEnum be : BooleanEnum.values()){
            // The Boolean values are compared with ==, so a match needs the cached Boolean.TRUE or
            // Boolean.FALSE that autoboxing yields; null matches neither and gives null.
            if(be.getBooleanValue() == b){
                return be.getStringValue();
            }
        }
        return null;
    }
    
    public static Boolean getBooleanValue(String s){
        if(!StringUtils.isBlank(s)){
            for(BooleanEnum be : BooleanEnum.values()){
                // Matching ignores case, so "y" also gives true; blank or unmatched strings give
                // false.
                if(be.getStringValue().equalsIgnoreCase(s)){
                    return be.getBooleanValue();
                }
            }
        }else{
            return false;
        }
        return false;
    }
    
}
