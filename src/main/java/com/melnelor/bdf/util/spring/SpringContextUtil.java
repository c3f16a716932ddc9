/*
 * Gives code outside Spring injection static access to the application context. Spring calls
 * setApplicationContext when it creates this component, and the static getters read that context
 * afterwards.
 */
package com.melnelor.bdf.util.spring;

import com.melnelor.bdf.util.log.Loggers;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

@Component
public class SpringContextUtil implements ApplicationContextAware {

    /**
     * Static and shared by all callers; null until Spring sets it or resetApplicationContext runs,
     * and both getBean methods throw NullPointerException before then.
     */
    private static ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        SpringContextUtil.applicationContext = applicationContext;
    }

    public static ApplicationContext getApplicationContext() {
        return applicationContext;
    }

    public static <T> T getBean(String beanId) {
        // The cast is unchecked, so a wrong T fails with ClassCastException where the caller
        // assigns the result.
        @SuppressWarnings("unchecked")
        T bean = (T) applicationContext.getBean(beanId);
        if (bean == null) {
            Loggers.error(String.format("not find bean : %s", beanId));
        }
        return bean;
    }

    /**
     * @param cls
     * @return
     */
    public static <T> T getBean(Class<T> cls) {
        T bean = applicationContext.getBean(cls);
        if (bean == null) {
            Loggers.error(String.format("not find bean : %s", cls));
        }
        return bean;
    }
    /**
     * 更新spring容器
     * @param applicationContext
     */
    public static void resetApplicationContext(ApplicationContext applicationContext) {
        SpringContextUtil.applicationContext = applicationContext;
    }
}
