/*
 * Plain data holder for one task entry: name, description, status, link URL and type.
 */
package com.lordenor.wxrd.bean;

public class NewBieTask {

    public String name;

    public String description;

    public int task_status;

    public String url;

    public int type;

}
