/*
 * Stand-in for the reward a rewarded AppLovin MAX ad grants.
 */
package com.applovin.mediation;

public class MaxReward {
}
