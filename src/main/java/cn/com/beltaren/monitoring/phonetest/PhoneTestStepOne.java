package cn.com.beltaren.monitoring.phonetest;

import cn.com.beltaren.monitoring.MonitorTestEquiement;

/**
 * First step of the phone test: shows the motions the phone picks up.
 */
public class PhoneTestStepOne extends MonitorTestEquiement {
}
