/*
 * Holds a task-and-sign-in response on top of ResponseInfo: task lists, score values and sign-in
 * counters. The string constants name the task action values. TaskInfo and SignRule are non-static
 * inner classes, so each instance belongs to an enclosing UserTaskInfo.
 */
package com.lordenor.wxrd.bean;

import java.util.ArrayList;
import java.util.List;

public class UserTaskInfo extends ResponseInfo {
	/**
	 * 金币任务 第一次评论文章
     */
	public static final String first_cmt_article = "first_cmt_article";
    /**
     * 金币任务 读文章
     */
    public static final String read_article = "read_article";
    /**
     * 金币任务 写评论 同好评
     */
    public static final String good_comment = "good_comment";
    /**
     * 金币任务 被评论点赞成功
     */
    public static final String was_comment_like = "was_comment_like";
    /**
     * 金币任务 邀请好友
     */
    public static final String invite = "invite";
    /**
     * 金币任务 邀请码
     */
    public static final String fill_invite_code = "fill_invite_code";
    /**
     * 金币任务 被人阅读
     */
    public static final String beread = "beread";
	/**
	 * 金币任务 意见反馈
     */
    public static final String reward_feedback = "reward_feedback";

	/**
	 * task, daily_task and new_task share the TaskInfo shape and may be null when not filled.
	 */
	public ArrayList<TaskInfo> task;
	public ArrayList<String> rolling;
	public ArrayList<TaskInfo> daily_task;
	public ArrayList<TaskInfo> new_task;
	public String  date;
	public int next_score;
	public int score;
	/**
	 * 是否签到
	 */
	public int is_sign;

	/**
	 * 签到天数
	 */
	public int sign_num;

	/**
	 * 连续签到的天数
	 */
	public int sign_nums;

	/**
	 * Kept as strings, so any comparison with sign_num or sign_nums needs conversion first.
	 */
	public List<String> sign_stauts;
	public List<String> sign_time;

	/**
	 * 中断签到的天数
	 */
	public int sign_interrupt;

	/**
	 * Being an inner class, a TaskInfo can only be created directly through an existing
	 * UserTaskInfo instance.
	 */
	public class TaskInfo{
		/**
		 * 任务总次数
		 */
		public int total_num;
		/**
		 * 任务完成次数
		 */
		public int sussce_num;

		/**
		 * 动作
		 */
		public String action;

		/**
		 * 图
		 */
		public String img;

		/**
		 * 加载页面的URL
		 */
		public String url;

		/**
		 * 描述
		 */
		public String description;

		/**
		 * 任务名称
		 */
		public String name;

		/**
		 * 是否有内容
		 */
		public int has_url;

		/**
		 * 金币数
		 */
		public int score;

		public int url_type;



		/**
		 * 内容
		 */
		public String content;


		/**
		 * 是否显示试玩更多任务
		 */
		public boolean isShow;

		/**
		 * new按钮临时展示
		 */
		public String button;



        public int bonus;

        /**
         * 任务状态
         */
        public int task_status;
    }


	/**
	 * Two fields that pair a sign-in day count with its reward amount, kept as a string.
	 */
	public class SignRule{
		/**
		 * 签到奖励金额
		 */
		public String money;

		/**
		 * 签到天数
		 */
		public int nums;
	}

}
