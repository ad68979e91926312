/*
 * Plain holder for an option's code, id and name, read directly by classes in this package.
 */
package com.lanleto.app.scene;

public  final class SceneOption {

	String code;
	String id;
	String name;
}
