/*
 * Stand-in for the pickers library cn.addapp.pickers (not served): a county, the last level of the
 * address data.
 */
package cn.addapp.pickers.entity;

public class County extends Area {
}
