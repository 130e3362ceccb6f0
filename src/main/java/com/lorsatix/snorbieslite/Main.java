/*
 * Public activity class inheriting all banner behavior unchanged.
 */
package com.lorsatix.snorbieslite;

public class Main extends AdmobMainActivity
{
}
