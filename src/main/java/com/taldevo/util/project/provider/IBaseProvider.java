package com.taldevo.util.project.provider;

/**
 * 父类Provider
 */
public interface IBaseProvider {
}
