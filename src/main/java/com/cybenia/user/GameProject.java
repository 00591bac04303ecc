/*
 * Maps each game project constant to its integer id; ddgatxm carries 1.
 */
package com.cybenia.user;

/**
 * 按游戏 id（配置 GAME_ID）区分的游戏项目
 */
public enum GameProject {
    ddgatxm(1);

    private final int value;

    GameProject(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
