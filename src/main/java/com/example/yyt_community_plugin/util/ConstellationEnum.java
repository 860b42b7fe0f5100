/*
 * Maps a birth date to one of twelve signs, each with a number and a Chinese name. The Date and
 * LocalDate overloads reduce to a month and day. dayArr gives, per month, the first day of the
 * sign that starts in it, and constellationArr gives the sign in effect at each month's start.
 */
package com.example.yyt_community_plugin.util;

import java.time.LocalDate;
import java.util.Date;

/**
 * 星座
 */
public enum ConstellationEnum {
  /**
   * 白羊座
   */
  ARIES(1, "白羊座"),

  /**
   * 金牛座
   */
  TAURUS(2, "金牛座"),

  /**
   * 双子座
   */
  GEMINI(3, "双子座"),

  /**
   * 巨蟹座
   */
  CANCER(4, "巨蟹座"),

  /**
   * 狮子座
   */
  LEO(5, "狮子座"),

  /**
   * 处女座
   */
  VIRGO(6, "处女座"),

  /**
   * 天秤座
   */
  LIBRA(7, "天秤座"),

  /**
   * 天蝎座
   */
  SCORPIO(8, "天蝎座"),

  /**
   * 射手座
   */
  SAGITTARIUS(9, "射手座"),

  /**
   * 摩羯座
   */
  CAPRICORN(10, "摩羯座"),

  /**
   * 水瓶座
   */
  AQUARIUS(11, "水瓶座"),

  /**
   * 双鱼座
   */
  PISCES(12, "双鱼座");

  /**
   * 每个星座的截止日期
   */
  private static int[] dayArr = new int[]{20, 19, 21, 20, 21, 22, 23,
      23, 23, 24, 23, 22};

  /**
   * 按月份排列的星座数组,末尾再放一个摩羯座用于12月下旬
   */
  private static final ConstellationEnum[] constellationArr = new ConstellationEnum[]{
      CAPRICORN, AQUARIUS, PISCES, ARIES, TAURUS, GEMINI, CANCER, LEO,
      VIRGO, LIBRA, SCORPIO, SAGITTARIUS, CAPRICORN
  };

  public final Integer value;
  public final String title;

  public Integer getValue() {
    return value;
  }

  public String getTitle() {
    return title;
  }

  ConstellationEnum(Integer value, String title) {
    this.value = value;
    this.title = title;
  }

  public static ConstellationEnum getByBirthdate(Date date) {
    // Date.getMonth is zero-based, hence the +1; LocalDate's month below is already 1 to 12.
    return getByBirthdate(date.getMonth() + 1, date.getDate());
  }

  public static ConstellationEnum getByBirthdate(LocalDate date) {
    return getByBirthdate(date.getMonth().getValue(), date.getDayOfMonth());
  }


  /**
   * The month must be 1 to 12, or an array index goes out of range. For December 22, dayArr[11]=22
   * is not above the day, so index 12 gives the trailing CAPRICORN; December 21 stays SAGITTARIUS.
   */
  public static ConstellationEnum getByBirthdate(int month, int day) {
    // 所给月时间大于星座结束时间,则为下一个月的开始
    // 如所给时间月为5月,日为21日,则显示的星座为:双子座(5月21至6月21日)
    return day < dayArr[month - 1] ? constellationArr[month - 1] : constellationArr[month];
  }

  @Override
  public String toString() {
    return this.title;
  }
}//枚举类型必须在第一行
