<html>
<head><title>Denied</title></head>
<body>Your role may not see that page.</body>
</html>
