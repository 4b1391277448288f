/*
 * Lookup table indexed by ConversationType ordinal: single maps to 1, group to 2, and every other
 * constant keeps the array's default 0.
 */
package app.inject.main;

import cn.jpush.im.android.api.enums.ConversationType;

/**
 * Maps {@link ConversationType} ordinals to switch case indices.
 */
public final class ConversationTypeSwitchMap {
  /**
   * Sized from values().length so every ordinal is a valid index.
   */
  public static final int[] $SwitchMap$cn$jpush$im$android$api$enums$ConversationType = new int[ConversationType.values().length];

  static {
    $SwitchMap$cn$jpush$im$android$api$enums$ConversationType[ConversationType.single.ordinal()] = 1;
    $SwitchMap$cn$jpush$im$android$api$enums$ConversationType[ConversationType.group.ordinal()] = 2;
  }
}
