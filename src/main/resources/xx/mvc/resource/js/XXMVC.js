/* XingXingMVC: the framework's script, linked by DefaultRender right after <head> of every page it renders. */
