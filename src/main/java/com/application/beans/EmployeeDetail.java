/*
 * Copies fifteen values out of one JSON object into strings once, in the constructor, and hands
 * them out through plain getters; nothing is re-read later, so the object stays a snapshot of that
 * one reply.
 */
package com.application.beans;

import com.google.gson.JsonObject;

import unnamed.JsonFields;

/**
 * The employee of a login reply, read from one element of its "data" array. A missing key or a
 * JSON null reads as "".
 */
public class EmployeeDetail {
    /**
     * Every value is kept as text, flags such as isSetMPin and isAppFeedbackGiven included, so
     * callers compare strings rather than booleans.
     */
    public String employeeID, employeeName, employeeMobileNumber, employeeEmailAddress, employeeEmployeeID,
            employeeRole, employeeDateOfJoining, employeeDateOfBirth, employeeQRCodeURL, employeeProfilePictureURL,
            employeeManagerName, lobId, isAppFeedbackGiven, isSetMPin, employeeMPin;

    /**
     * Each field is read by its own JSON key, mostly the field name with a capital first letter;
     * lobId comes from "LOBID", so renaming a field does not change which key it reads.
     */
    public EmployeeDetail(JsonObject data) {
        employeeID = JsonFields.text(data, "EmployeeID");
        employeeName = JsonFields.text(data, "EmployeeName");
        employeeMobileNumber = JsonFields.text(data, "EmployeeMobileNumber");
        employeeEmailAddress = JsonFields.text(data, "EmployeeEmailAddress");
        // EmployeeEmployeeID is a separate key from EmployeeID, so both ids are kept side by side.
        employeeEmployeeID = JsonFields.text(data, "EmployeeEmployeeID");
        employeeRole = JsonFields.text(data, "EmployeeRole");
        employeeDateOfJoining = JsonFields.text(data, "EmployeeDateOfJoining");
        employeeDateOfBirth = JsonFields.text(data, "EmployeeDateOfBirth");
        employeeQRCodeURL = JsonFields.text(data, "EmployeeQRCodeURL");
        employeeProfilePictureURL = JsonFields.text(data, "EmployeeProfilePictureURL");
        employeeManagerName = JsonFields.text(data, "EmployeeManagerName");
        // Example: {"LOBID":"4"} gives lobId "4", which getLOBID returns.
        lobId = JsonFields.text(data, "LOBID");
        isAppFeedbackGiven = JsonFields.text(data, "IsAppFeedbackGiven");
        isSetMPin = JsonFields.text(data, "IsSetMPin");
        employeeMPin = JsonFields.text(data, "EmployeeMPin");
    }

    public String getEmployeeID() {
        return employeeID;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public String getEmployeeMobileNumber() {
        return employeeMobileNumber;
    }

    public String getEmployeeEmailAddress() {
        return employeeEmailAddress;
    }

    public String getEmployeeEmployeeID() {
        return employeeEmployeeID;
    }

    public String getEmployeeRole() {
        return employeeRole;
    }

    public String getEmployeeDateOfJoining() {
        return employeeDateOfJoining;
    }

    public String getEmployeeDateOfBirth() {
        return employeeDateOfBirth;
    }

    public String getEmployeeQRCodeURL() {
        return employeeQRCodeURL;
    }

    public String getEmployeeProfilePictureURL() {
        return employeeProfilePictureURL;
    }

    public String getEmployeeManagerName() {
        return employeeManagerName;
    }

    public String getLOBID() {
        return lobId;
    }

    public String getIsAppFeedbackGiven() {
        return isAppFeedbackGiven;
    }

    public String getIsSetMPin() {
        return isSetMPin;
    }

    public String getEmployeeMPin() {
        return employeeMPin;
    }
}
