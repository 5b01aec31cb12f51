/*
 * Holds the app's session and school data as public static mutable fields that any class can read
 * or overwrite. The values live only as long as the process and start from the defaults set here.
 */
package com.dalrifen.urmiladevidegreecollege;

import java.util.ArrayList;

public class Util {
    /**
     * StudentID starts as "0" while the other identifiers start empty, so code that checks for "no
     * student" must test for "0".
     */
    public static String StudentID = "0";
    public static String ClassID ="";
    public static String StudentCode = "";
    public static String Password ="";
    public static String Fullname ="";
    public static String Mothername ="";
    public static String MobileNo ="";
    public static String DateOfBirth ="";
    public static String Cast ="";
    public static String SubCast ="";
    public static String Address ="";
    public static String SchoolID ="";
    public static String TokenID="";
    public static String StaffClassID= "";
    public static String AadharCardNo= "";

    // school
    public static String SchoolRegNo = "";
    public static String SchoolTagLine = "";
    public static String SchoolName = "";
    public static String SchoolDescription = "";
    public static String SchoolAddress = "";
    public static String SchoolMailId = "";
    public static String SchoolWebsite ="";
    public static String SchoolPhoneNo ="";
    public static String SchoolLogo ="";
    /**
     * These three lists are separate objects, and nothing here keeps their lengths or order in
     * step. Any code that reads them by a shared index must fill all three together.
     */
    public static ArrayList<String> classIDArray = new ArrayList<String>();
    public static ArrayList<String> classNameArray = new ArrayList<String>();
    public static ArrayList<String> classStatusArray = new ArrayList<String>();
    public static String SchoolUsername ="";
    public static String SchoolPassword ="";
    public static String SchoolCreatedDate= "";
    public static String SchoolStatus= "";
    public static  String hwDescription = "";
}
