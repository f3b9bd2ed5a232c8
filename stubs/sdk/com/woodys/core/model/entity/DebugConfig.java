// Stand-in for the woodys core library: the app's debug settings.
package com.woodys.core.model.entity;

import java.util.ArrayList;

public class DebugConfig {
    public boolean debug;
    public boolean exception;
    public boolean useTestServer;
    public boolean testEnabled;
    public ArrayList<String> testActions = new ArrayList<>();
    public ArrayList<String> testEvents = new ArrayList<>();
}
