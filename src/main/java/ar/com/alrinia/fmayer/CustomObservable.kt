/*
 * A java.util.Observable that reaches its observers on every notifyObservers call, because it
 * marks itself changed first and hasChanged always returns true.
 */
package ar.com.alrinia.fmayer

import java.util.Observable
import java.util.Observer

class CustomObservable : Observable {

    constructor(); 

    constructor(observer: Observer) { 
        this.addObserver(observer) 
    } 

    override fun hasChanged(): Boolean {
        return true 
    } 

    override fun notifyObservers(obj: Any?) {
        this.setChanged() 
        super.notifyObservers(obj) 
    } 

}
