<html>
<head><title>Login</title></head>
<body>
<form action="Login.ftl" method="post">
<input type="hidden" name="__METHOD" value="login">
Role: <input name="role" value="admin"> <button>Log in</button>
</form>
</body>
</html>
