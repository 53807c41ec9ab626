package com.unionpay.mpay.widgets;

/**
 * 信息输入项及其内容读写接口
 */
public interface InputItem {
  /**
   * 获取信息项内容
   * @return String
   */
  String getValue();

  /**
   * 接口方法: 判断当前信息项内容有效性
   * @return boolean
   */
  boolean isValid();

  /**
   * 接口方法: 判断当前信息项内容是否可写
   * @return boolean
   */
  boolean isEditable();
}
